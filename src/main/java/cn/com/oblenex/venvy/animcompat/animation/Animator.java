package cn.com.oblenex.venvy.animcompat.animation;

/**
 * An animation of the list items, backed by a platform animator.
 */
public class Animator {
    /**
     * Package-private so AnimatorSet can gather the platform animators of its items.
     */
    final android.animation.Animator animator;

    Animator(android.animation.Animator animator) {
        this.animator = animator;
    }

    /**
     * Jumps to the final values at once.
     */
    public void end() {
        animator.end();
    }
}

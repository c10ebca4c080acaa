/*
 * Groups platform animators into one android.animation.AnimatorSet. playTogether unwraps each
 * compat Animator, and delay, duration and start go straight to the platform set.
 */
package cn.com.oblenex.venvy.animcompat.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several animators together.
 */
public final class AnimatorSet extends Animator {

    public AnimatorSet() {
        super(new android.animation.AnimatorSet());
    }

    /**
     * Each item's platform animator is collected into a list so the platform set can run them all
     * together.
     */
    public void playTogether(Animator... items) {
        List<android.animation.Animator> list = new ArrayList<>();
        for (Animator item : items) {
            list.add(item.animator);
        }
        ((android.animation.AnimatorSet) animator).playTogether(list);
    }

    /**
     * The delay and duration apply to the set as a whole.
     */
    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }
}

package cn.com.oblenex.venvy.dialog;

import cn.com.oblenex.venvy.dialog.effect.AnimationEffect;

/**
 * The dg dialog's entry animations. Flipv flips the content in about its horizontal axis.
 */
public enum AnimationType {
    Flipv;

    public AnimationEffect getEffect() {
        // A new effect on each call, so a duration set on one does not carry over to the next.
        return new AnimationEffect("rotationX", -90f, 0f);
    }
}

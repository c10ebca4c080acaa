/*
 * Wraps a platform ObjectAnimator.ofFloat on a view property in the compat Animator type.
 */
package cn.com.oblenex.venvy.animcompat.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public final class ObjectAnimatorFactory {

    public static Animator ofFloat(View view, String property, float[] values) {
        return new Animator(ObjectAnimator.ofFloat(view, property, values));
    }
}

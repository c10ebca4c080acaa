/*
 * Concatenates two animator arrays and one extra animator into a new array, keeping their order.
 */
package cn.com.oblenex.venvy.animation.view;

import android.support.annotation.NonNull;

import cn.com.oblenex.venvy.animcompat.animation.Animator;

public final class AnimatorArrays {

    @NonNull
    public static Animator[] mergeAnimators(@NonNull Animator[] animators1,
                                            @NonNull Animator[] animators2, @NonNull Animator animator) {
        // Length is the sum plus one. Example: arrays of 2 and 1 give length 4, with the single
        // animator at index 3, always last.
        Animator[] mergedAnimators = new Animator[animators1.length + animators2.length + 1];
        int i = 0;
        for (Animator item : animators1) {
            mergedAnimators[i++] = item;
        }
        for (Animator item : animators2) {
            mergedAnimators[i++] = item;
        }
        mergedAnimators[i] = animator;
        return mergedAnimators;
    }
}

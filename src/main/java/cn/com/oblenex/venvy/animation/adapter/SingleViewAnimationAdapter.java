/*
 * Lets a subclass supply one Animator through createAnimator. createAnimators wraps that animator
 * in a one-element array, and AnimationAdapter merges that array with its other animators.
 */
package cn.com.oblenex.venvy.animation.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.oblenex.venvy.animcompat.animation.Animator;

/**
 * 在这个AnimationAdapter变体中，只使用1个动画器。
 */
public abstract class SingleViewAnimationAdapter extends AnimationAdapter {

    protected SingleViewAnimationAdapter(@NonNull BaseAdapter itemAdapter) {
        super(itemAdapter);
    }

    @NonNull
    protected abstract Animator createAnimator(@NonNull ViewGroup parent, @NonNull View view);

    @Override
    @NonNull
    public final Animator[] createAnimators(@NonNull ViewGroup parent, @NonNull View view) {
        // A new array is built on each call, so createAnimator runs once for every row the outer
        // adapter animates.
        return new Animator[]{createAnimator(parent, view)};
    }
}

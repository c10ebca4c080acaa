/*
 * Wraps a BaseAdapter in SingleViewAnimationAdapter and supplies the animator that slides each
 * animated row into place.
 */
package cn.com.oblenex.venvy.response;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.oblenex.venvy.animation.adapter.SingleViewAnimationAdapter;
import cn.com.oblenex.venvy.animcompat.animation.Animator;
import cn.com.oblenex.venvy.animcompat.animation.ObjectAnimatorFactory;

/**
 * @Description : 列表动画控制类
 */
public final class WrapperListAdapter extends SingleViewAnimationAdapter {
    public WrapperListAdapter(@NonNull BaseAdapter adapter){
        super(adapter);
    }

    @NonNull
    @Override
    protected final Animator createAnimator(@NonNull ViewGroup parent, @NonNull View view) {
        // Each row starts half the parent's measured height below its place and slides up to 0: in
        // an 800 px tall parent it goes from 400 to 0.
        return ObjectAnimatorFactory.ofFloat(view, "translationY", new float[] { parent.getMeasuredHeight() >> 1, 0 });
    }
}

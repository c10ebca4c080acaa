/*
 * Wraps another BaseAdapter and animates each row that getView returns, handing the animators to
 * an AnimationCoordinator built in setListView. When adapters are nested, the constructor turns
 * animation off on the inner AnimationAdapter, so only the outermost one runs animations. The
 * outer adapter still merges the inner adapter's createAnimators output with its own and adds a
 * trailing fade-in. setListView must be called before getView while animation is enabled;
 * otherwise getView throws IllegalStateException.
 */
package cn.com.oblenex.venvy.animation.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.oblenex.venvy.animation.DelegatingAdapter;
import cn.com.oblenex.venvy.animation.view.AnimatorArrays;
import cn.com.oblenex.venvy.animation.view.ViewGroupAccessor;
import cn.com.oblenex.venvy.animcompat.animation.Animator;
import cn.com.oblenex.venvy.animcompat.animation.ObjectAnimatorFactory;

/**
 * 带动画的Adapter
 */
public abstract class AnimationAdapter extends DelegatingAdapter {

    /**
     * Stays null until setListView runs; getView asserts it is set whenever animation is enabled.
     */
    @Nullable
    private AnimationCoordinator coordinator;

    // controls whether to animate or not
    private boolean shouldAnimate;
    /**
     * Holds -1 until the first animated row; after that it holds the only position that may keep
     * shouldAnimate true.
     */
    private int lastAnimatedPosition;
    /**
     * Set to false by an outer AnimationAdapter that wraps this one, which makes this adapter's
     * getView a plain pass-through.
     */
    private boolean animationEnabled;

    /**
     * 带动画适配器的构造方法
     *
     * @param itemAdapter 代理给这个适配器
     */
    protected AnimationAdapter(@NonNull BaseAdapter itemAdapter) {
        super(itemAdapter);
        lastAnimatedPosition = -1;
        shouldAnimate = true;
        //仅在没有其他动画适配器之后，最外层的适配器才会设置动画
        animationEnabled = true;

        // Silencing the inner adapter keeps a row from being animated twice, once by each layer;
        // its animators are still used through the outer adapter's getView.
        if (itemAdapter instanceof AnimationAdapter) {
            ((AnimationAdapter) itemAdapter).animationEnabled = false;
        }
    }

    /**
     * 返回此类的动画协调器，如果尚未设置此类，则返回空值
     *
     * @return the AnimationCoordinator used in this class
     */
    @Nullable
    public final AnimationCoordinator getCoordinator() {
        return this.coordinator;
    }

    @Override
    public final void setListView(@NonNull ViewGroupAccessor listView) {
        super.setListView(listView);
        // Each call replaces the coordinator, discarding the animators it tracked and its position
        // and timing state.
        this.coordinator = new AnimationCoordinator(listView);
    }

    /**
     * The returned animators are played together with the wrapped adapter's animators and an alpha
     * fade; the coordinator sets the shared duration and delay.
     */
    @NonNull
    public abstract Animator[] createAnimators(@NonNull ViewGroup parent, @NonNull View view);

    @Override
    @NonNull
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (animationEnabled) {
            if (getListView() == null) {
                throw new IllegalStateException("Call setAbsListView() on this AnimationAdapter first!");
            }

            assert coordinator != null;
            if (convertView != null) {
                // A recycled view may still be running the animation of its previous position, so
                // that animation is ended before the view is bound to new content.
                coordinator.cancelAnimation(convertView);
            }
        }

        View resultView = super.getView(position, convertView, parent);
        // Pass through if animations are disabled
        if (animationEnabled) {
            assert coordinator != null;
            // Once getView is called for a position other than the first animated one,
            // shouldAnimate stays false for good. Example: calls for 0, 0, 1, 0 give true, true,
            // false, false. While it is true, the coordinator's lastPosition is reset, so repeated
            // calls for that first position can animate again.
            shouldAnimate = shouldAnimate && (lastAnimatedPosition == -1 || lastAnimatedPosition == position);
            if (shouldAnimate) {
                lastAnimatedPosition = position;
                coordinator.resetLastPosition();
            }

            Animator[] animators = {};
//如果被包裹的项目适配器是一个animationadapter，那么合并两组动画器
            if (getWrappedAdapter() instanceof AnimationAdapter) {
                // The inner adapter's animators come first in the merged array.
                animators = ((AnimationAdapter) getWrappedAdapter()).createAnimators(parent, resultView);
            }
            Animator[] myAnimators = createAnimators(parent, resultView);
            // The fade from 0 to 1 goes last in the array and plays alongside the others, because
            // the coordinator sets alpha to 0 before the set starts.
            Animator initialAlpha = ObjectAnimatorFactory.ofFloat(resultView, "alpha", new float[]{0f, 1f});
            animators = AnimatorArrays.mergeAnimators(animators, myAnimators, initialAlpha);
            // The coordinator may still skip the row if its position is not past the last animated
            // one.
            coordinator.animateItem(position, resultView, animators);
        }

        return resultView;
    }
}

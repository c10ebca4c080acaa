/*
 * Schedules and starts list item animations. animateItem only plays positions beyond the last
 * animated one: it hides the view, then starts all given animators together after a computed delay
 * with a fixed duration. Each started set is stored under the view's hashCode so that
 * cancelAnimation can end it when the view is recycled. firstPosition and firstAnimationTime are
 * fixed by the first animated item; only lastPosition can be reset, through resetLastPosition.
 */
package cn.com.oblenex.venvy.animation.adapter;

import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.oblenex.venvy.animation.view.ViewGroupAccessor;
import cn.com.oblenex.venvy.animcompat.animation.Animator;
import cn.com.oblenex.venvy.animcompat.animation.AnimatorSet;
import cn.com.oblenex.venvy.animcompat.view.proxy.CompatViewUtils;

/**
 * 启动应用在视图上的动画
 */
public final class AnimationCoordinator {

    @NonNull
    private final ViewGroupAccessor listView;
    /**
     * Keyed by view.hashCode(); a new animation on the same view overwrites the stored set.
     */
    @NonNull
    private final SparseArray<Animator> viewAnimators;

    /**
     * -1 until the first animateItem call that passes the position check; it is the base for the
     * staggered delays.
     */
    private long firstAnimationTime;
    private int firstPosition;
    /**
     * Positions at or below this value are skipped; -1 lets any position through.
     */
    private int lastPosition;
    //第一个初始延迟为150，要使用另一个延迟，调用#useLongInitialDelay()。
    private int initialDelay;
    //默认值为100
    private int delayPerItem;
    //默认值为300
    private int duration;
    private boolean enabled;

    public AnimationCoordinator(@NonNull ViewGroupAccessor accessor) {
        this.viewAnimators = new SparseArray<>();
        this.initialDelay = 150;
        this.delayPerItem = 100;
        this.duration = 300;
        this.enabled = true;

        this.listView = accessor;
        this.firstAnimationTime = -1;
        this.firstPosition = -1;
        this.lastPosition = -1;
    }

    public final void resetLastPosition() {
        lastPosition = -1;
    }

    /**
     * Raises the initial delay from 150 to 500 ms. It only affects the staggered branch, so it
     * should be called before the first items animate.
     */
    public final void useLongInitialDelay() {
        this.initialDelay = 500;
    }

    public final void animateItem(int position, @NonNull View view, @NonNull Animator[] animators) {
        // Positions must strictly increase, so scrolling back to rows already animated does not
        // replay them.
        if (!enabled || position <= lastPosition) {
            return;
        }

        if (firstPosition == -1) {
            firstPosition = position;
        }
        if (firstAnimationTime == -1) {
            firstAnimationTime = SystemClock.uptimeMillis();
        }
        // The view is made invisible right away so it does not show in its final state during the
        // start delay.
        if (CompatViewUtils.NEEDS_PROXY) {
            CompatViewUtils.wrap(view).setAlpha(0);
        } else {
            view.setAlpha(0);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);

        int startDelay;
//已越过的位置数超过一屏可见项数时（例如快速滚动），使用固定延迟
        if ((listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1) < (position - 1 - firstPosition)) {
            startDelay = delayPerItem;
            ViewGroup viewGroup = listView.getViewGroup();
            if (viewGroup instanceof GridView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
//GridView中按所在列错开延迟
                int column = position % ((GridView) viewGroup).getNumColumns();
                startDelay += column * delayPerItem;
            }

        } else {
//按位置递增延迟，并扣除自第一个动画开始已经过去的时间
            int delay = (position - firstPosition) * delayPerItem;
            // Subtracts the time already elapsed since the first animation. Example: firstPosition
            // 0, position 3, 200 ms elapsed gives 300 + 150 - 200 = 250 ms; a negative result is
            // clamped to 0.
            int remainingDelay = (int) (delay + firstAnimationTime + initialDelay - SystemClock.uptimeMillis());
            startDelay = Math.max(0, remainingDelay);
        }

        set.setStartDelay(startDelay);
        set.setDuration(duration);
        set.start();

        viewAnimators.put(view.hashCode(), set);
        // Recording the position here is what makes the check at the top of animateItem reject
        // later calls for the same or earlier rows.
        lastPosition = position;
    }

    /**
     * Ends any set stored for this view and removes its entry; a view with no stored set is
     * ignored.
     */
    final void cancelAnimation(@NonNull View view) {
        int hash = view.hashCode();
        Animator animator = viewAnimators.get(hash);
        if (animator != null) {
            animator.end();
            viewAnimators.remove(hash);
        }
    }
}

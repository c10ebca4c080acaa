/*
 * A self-reposting Runnable drives the scrolling: startAutoScroll queues it, each run moves one
 * page and queues itself again, and detaching from the window cancels it.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * A vertical pager that moves to the next page every interval ms, from the last page back to the
 * first, animated when border animation is on.
 */
public class AutoScrollViewPager extends VerticalViewPager {
    private long interval = 1500;
    private boolean borderAnimation = true;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page nothing moves, but the task still reposts, so
            // scrolling starts once pages arrive.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, borderAnimation);
                }
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from running two loops at once.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    /**
     * Takes effect at the next repost; the run already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}

/*
 * Makes the pager page vertically in two cooperating ways. As its own page transformer, it cancels
 * the base class's horizontal slide and moves each page along the vertical axis instead. Each
 * touch event has x and y swapped, scaled to the view's size, before the base class sees it, so an
 * up or down drag reads as a sideways swipe. Over-scroll effects are turned off.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: touches are turned by 90 degrees and each page is moved
 * from the horizontal to the vertical axis.
 */
public class VerticalViewPager extends ViewPager implements ViewPager.PageTransformer {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void transformPage(View page, float position) {
        // The base pager lays pages out side by side; shifting by -position widths puts each back
        // in place, and position heights places it below or above (position 1 is one full page
        // down).
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // The event is changed in place. In a 1080x1920 view, (540, 960) maps to (540, 960), and
        // (0, 1920) maps to (1080, 0).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping twice restores the original point, so the shared event reaches onTouchEvent
        // unchanged and is swapped there only once.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}

/*
 * Draws one round dot per adapter page in a centred row. setViewPager rebuilds the dots from the
 * pager's page count and then highlights its current page through setCurrentItem. Child index
 * equals page index, so setCurrentItem can repaint every dot by comparing each index with the
 * given item.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.oblenex.venvy.util.DisplayUtils;

/**
 * One dot per page of a pager; the current page's dot is white, the others grey.
 */
public class CirclePageIndicator extends LinearLayout {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // 6 dp in pixels is each dot's width and height. Half of it is the margin on every side,
        // so neighbouring dots end up one dot apart (3 + 3 dp).
        int size = DisplayUtils.dip2px(getContext(), 6.0f);
        // The pager's adapter must already be set. A count of 0 leaves the layout empty.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), params);
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        // Each child gets a new oval drawable, so no two dots share one. An item outside 0 to
        // childCount-1 leaves every dot grey.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == item ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}

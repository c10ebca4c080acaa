/*
 * ListView that never intercepts or handles touches itself, so input is left to its touch
 * listener. On each scroll change it tracks an anchor child to measure how far content moved and
 * reports to a ViewScrollCallback. The anchor is the middle visible child; it counts only while it
 * is still attached at its recorded adapter position, and otherwise it is dropped and picked again
 * on the next change.
 */
package cn.com.oblenex.venvy.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public final class InnerListView
        extends ListView
{
    private View anchorView;
    private int anchorPosition;
    private int anchorTop;
    private float scrollDelta;
    private ViewScrollCallback scrollCallback;

    public InnerListView(Context context)
    {
        super(context);
    }

    public final void setScrollCallback(ViewScrollCallback callback)
    {
        this.scrollCallback = callback;
    }

    /**
     * Returning false here and in onTouchEvent means the list never consumes a gesture on its own.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        return false;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    @Override
    protected final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // setScrollCallback must have run before the first scroll change, as this branch calls the
        // callback directly; with 5 children the anchor becomes child index 2.
        if (anchorView == null)
        {
            scrollCallback.onViewScrolled(this);
            int childCount = getChildCount();
            if (childCount > 0)
            {
                int middleIndex = (childCount / 2);
                View middleChild = getChildAt(middleIndex);
                anchorView = middleChild;
                anchorTop = middleChild.getTop();
                anchorPosition = getPositionForView(anchorView);
            }
        }
        else if ((anchorView.getParent() == this) && (getPositionForView(anchorView) == anchorPosition))
        {
            int top = anchorView.getTop();
            if (scrollCallback != null)
            {
                // An anchor top of 100 moving to 80 gives a delta of -20; a zero delta keeps the
                // last nonzero value.
                float delta = top - anchorTop;
                if (delta != 0.0F) {
                    scrollDelta = delta;
                }
                scrollCallback.onViewScrolled(this);
            }
            anchorTop = top;
        }
        else
        {
            anchorView = null;
        }
    }
}

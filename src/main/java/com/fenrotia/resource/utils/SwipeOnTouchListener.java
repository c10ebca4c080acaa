/*
 * Touch listener for list rows built as a HorizontalScrollView whose container holds the content
 * and an action area. When the finger lifts, it snaps the row fully open or fully closed. A static
 * field remembers the one open row, so touching any other row first closes it.
 */
package com.fenrotia.resource.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左右滑动显示删除框
 */
public class SwipeOnTouchListener implements View.OnTouchListener { // 滑动事件

    // 格外加了静态变量来记录上次的HorizontalScrollView视图
    private static HorizontalScrollView _currentActiveHSV = null;

    public SwipeOnTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // The touched view's tag must be a SwipeViewHolder, or the cast fails.
        final SwipeViewHolder vh = (SwipeViewHolder) v.getTag();
        // 当手指离开屏幕时，判断HorizontalScrollView视图的位置，并调整（关闭  打开）视图
        // 如果上次视图仍处于打开状态，并且不是当前触发的视图，则把上次的视图滚动到关闭的位置
        if (_currentActiveHSV != null && _currentActiveHSV != vh.hSView) {
            _currentActiveHSV.smoothScrollTo(0, 0);
            _currentActiveHSV = null;
            // Returning true consumes this touch, so the first touch on another row only closes
            // the open one.
            result = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 获得当前X轴坐标，并判断如何调整
                    int scrollX = vh.hSView.getScrollX();
                    // Child 1 of the container is the action area, and its width is the open
                    // scroll offset; for example, with a width of 200, release at scrollX 90
                    // (below 100) snaps shut, and release at 120 snaps open to 200.
                    int actionW = vh.viewContainer.getChildAt(1).getWidth();
                    if (scrollX < actionW / 2)
                        vh.hSView.smoothScrollTo(0, 0);
                    else {
                        vh.hSView.smoothScrollTo(actionW, 0);
                        _currentActiveHSV = vh.hSView;
                    }
                    result = true;
                    break;
            }

        }
        return result;
    }

}

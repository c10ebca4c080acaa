/*
 * Holds a row's scroll view and its inner container; SwipeOnTouchListener reads it from the row's
 * tag.
 */
package com.fenrotia.resource.utils;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

//封装左右滑动布局组件
public class SwipeViewHolder {
    HorizontalScrollView hSView;
    LinearLayout viewContainer;
}

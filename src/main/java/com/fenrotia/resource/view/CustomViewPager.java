/*
 * A ViewPager with no added behavior, offering the two standard constructors so it can be created
 * in code or from XML layouts.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 收藏、观看记录、购买记录、搜索结果的分页容器
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

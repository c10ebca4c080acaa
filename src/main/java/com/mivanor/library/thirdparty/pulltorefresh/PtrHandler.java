/*
 * Callbacks from PtrFrameLayout: one decides whether a downward pull may start, the other starts
 * the refresh.
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import android.view.View;

public interface PtrHandler {

	/** 内容是否处于可以下拉的位置 */
	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

	/** 头部被拉过刷新位置并松开（或拉过时，见 setPullToRefresh），开始刷新 */
	public void onRefreshBegin(final PtrFrameLayout frame);
}

/*
 * Supplies a PtrHandler whose pull check allows a pull only when the content cannot scroll any
 * further up, leaving onRefreshBegin to subclasses.
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

	/** 内容已滚到顶部（不能再向上滚）时才可下拉 */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return !content.canScrollVertically(-1);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return checkContentCanBePulledDown(frame, content, header);
	}
}

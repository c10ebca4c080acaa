package com.fenrotia.resource.adapter;

import android.support.v4.view.ViewPager;

/**
 * Reports the page a swipe lands on, so the screen can move its tab highlight.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private CallBackListener mCallBackListener;

	public interface CallBackListener {
		public void selected(int index);
	}

	public MyOnPageChangeListener(CallBackListener mCallBackListener) {
		this.mCallBackListener = mCallBackListener;
	}

	@Override
	public void onPageSelected(int position) {
		// Also fires on setCurrentItem, not only on swipes. The callback must not be null.
		mCallBackListener.selected(position);
	}

	/**
	 * Scroll progress and state are not needed.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Debounces clicks with one app-wide timestamp.
 */
package com.fenrotia.resource.utils;

/**
 * 通用工具类
 */
public class Utils {
	private static long lastClickTime;

	/** 两次点击间隔小于0.5秒时为连续点击 **/
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not move the timestamp: clicks at 0, 300 and 600 ms give false,
		// true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}

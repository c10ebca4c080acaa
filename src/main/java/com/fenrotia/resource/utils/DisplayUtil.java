/*
 * Converts sp values to pixels using the display's font scale.
 */
package com.fenrotia.resource.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DisplayUtil {

	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds: 15sp at scale 1.5 is 22.5, stored as 23.
		return (int) (spValue * fontScale + 0.5f);
	}
}

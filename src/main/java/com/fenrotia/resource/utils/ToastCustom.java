/*
 * Keeps one shared Toast, cancelling the previous one before showing a new one, built on the
 * application context so the static field holds no activity.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示，新的提示替换上一条；duration为毫秒，不超过2秒时为短提示
 */
public class ToastCustom {
	private static Toast mToast;

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getResources().getString(resId), duration);
	}

	public static void showToast(Context context, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), text,
				duration <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		mToast.show();
	}
}

/*
 * Keeps at most one progress dialog in static fields, tied to the context that created it.
 */
package com.fenrotia.resource.dialog;

import android.content.Context;

/**
 * 加载进度框的显示与关闭，同一界面只显示一个
 */
public class DialogUtils {
	private static progressBar mProgressBar;
	private static Context mContext;

	public static void startProgressDialog(Context context) {
		// A different context first dismisses the old dialog and then gets a new one. The same
		// context reuses the existing dialog.
		if (mProgressBar == null || mContext != context) {
			DismissProgressDialog();
			mProgressBar = new progressBar(context);
			mContext = context;
		}
		mProgressBar.show();
	}

	public static void DismissProgressDialog() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
			mProgressBar = null;
			mContext = null;
		}
	}
}

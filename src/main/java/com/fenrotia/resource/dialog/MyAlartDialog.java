/*
 * Two-button alert that reports either tap to one DialogBtnClickListener, passing the tapped
 * Button view. The left text goes in the negative slot and the right in the positive one.
 */
package com.fenrotia.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题、内容与左右两个按钮的提示框
 */
public class MyAlartDialog extends AlertDialog {

	public interface DialogBtnClickListener {
		public void LeftBtnOnClick(android.view.View v);

		public void RightBtnOnClick(android.view.View v);
	}

	public MyAlartDialog(Context context, String title, String message, String leftText, String rightText,
			final DialogBtnClickListener listener) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_NEGATIVE, leftText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getButton(which) returns the Button for the tapped slot. A null listener throws
				// on any tap.
				listener.LeftBtnOnClick(getButton(which));
			}
		});
		setButton(BUTTON_POSITIVE, rightText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.RightBtnOnClick(getButton(which));
			}
		});
	}
}

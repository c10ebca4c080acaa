/*
 * Confirm and cancel dialog whose button actions are bound late. Each button is wired once to a
 * forwarder that reads a field when tapped. The setters can therefore be called after
 * construction, even after show, and still take effect.
 */
package com.fenrotia.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确定/取消提示框；isCancel为false时不能用返回键或点击外部关闭
 */
public class DialogTips extends AlertDialog {
	private DialogInterface.OnClickListener onSuccessListener;
	private DialogInterface.OnClickListener onCancelListener;

	public DialogTips(Context context, String message, String buttonText, String negativeText, String title,
			boolean isCancel) {
		super(context);
		// A null or empty title leaves the dialog untitled.
		if (title != null && title.length() > 0) {
			setTitle(title);
		}
		setMessage(message);
		setCancelable(isCancel);
		setButton(BUTTON_POSITIVE, buttonText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no listener set, a tap only closes the dialog.
				if (onSuccessListener != null) {
					onSuccessListener.onClick(dialog, which);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onCancelListener != null) {
					onCancelListener.onClick(dialog, which);
				}
			}
		});
	}

	public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
		onSuccessListener = listener;
	}

	public void SetOnCancelListener(DialogInterface.OnClickListener listener) {
		onCancelListener = listener;
	}

	/**
	 * Wraps the platform setter. It fires after either button too, since tapping an AlertDialog
	 * button dismisses it.
	 */
	public void SetOnDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}
}

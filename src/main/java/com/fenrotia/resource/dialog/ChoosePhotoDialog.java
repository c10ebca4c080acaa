/*
 * Dialog with two choice texts, tv_location and tv_takePhoto, plus a cancel text, which reports
 * the picked choice through CallBackListener. onCreate dims and widens the window, inflates
 * dialog_choose_photo and routes all three texts to onClick. A choice text forwards to the
 * listener and then cancels; the cancel text only closes.
 */
package com.fenrotia.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotia.resource.R;

/**
 * 选择获取图片的dialog
 *
 */
public class ChoosePhotoDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private TextView tv_location;
	private TextView tv_takePhoto;
	private TextView tv_cancle;
	/**
	 * Must be non-null, because onClick calls it without checking.
	 */
	private CallBackListener mCallBackListener;

	public ChoosePhotoDialog(Context context,
			CallBackListener mCallBackListener) {
		super(context);
		this.mCallBackListener = mCallBackListener;
	}

	public interface CallBackListener {
		public void clickTackPhoto();

		public void clickLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_choose_photo);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_takePhoto = (TextView) findViewById(R.id.tv_takePhoto);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);

		tv_location.setOnClickListener(this);
		tv_takePhoto.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	/**
	 * 模糊背景效果
	 */
	protected void setBlurEffect() {
		// Same window setup as the other dialogs here: 40% dim behind, opaque dialog, full width
		// and content height.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location:
			// The callback fires first; cancel() then dismisses and triggers any cancel listener
			// set on the dialog.
			mCallBackListener.clickLocation();
			cancel();
			break;
		case R.id.tv_takePhoto:
			mCallBackListener.clickTackPhoto();
			cancel();
			break;
		case R.id.tv_cancle:
			cancel();
			break;

		default:
			break;
		}
	}

}

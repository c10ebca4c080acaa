/*
 * Two-button confirmation dialog showing one message taken from a string resource. The constructor
 * turns the resource id into text right away. onCreate dims and widens the window, then sets the
 * text and wires rl_cancel and rl_ok. Either button notifies CallBackLitener (left for rl_cancel,
 * right for rl_ok) and then cancels.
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

public class DialogCommon extends AlertDialog implements View.OnClickListener {
	
	private String mContent;
	private CallBackLitener mCallBackLitener;

	/**
	 * content is a string resource id, not text; an invalid id makes getString throw here, before
	 * the dialog is ever shown.
	 */
	public DialogCommon(Context context,int content,CallBackLitener mCallBackLitener) {
		super(context);
		mContent=context.getResources().getString(content);
		this.mCallBackLitener=mCallBackLitener;
	}

	public interface CallBackLitener{
		public void clickRightButton();
		public void clickLeftButton();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_common);
		((TextView)findViewById(R.id.tv_content)).setText(mContent);
		((TextView)findViewById(R.id.tv_content)).setText(mContent);
		// Closing by the back key reaches neither callback method, since only these two views are
		// wired to onClick.
		findViewById(R.id.rl_cancel).setOnClickListener(this);
		findViewById(R.id.rl_ok).setOnClickListener(this);
	}
	
	/**
	 * 模糊背景效果
	 */
	protected void setBlurEffect() {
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
		case R.id.rl_cancel:
			mCallBackLitener.clickLeftButton();
			cancel();
			break;
		case R.id.rl_ok:
			mCallBackLitener.clickRightButton();
			cancel();
			break;
		default:
			break;
		}
	}

}

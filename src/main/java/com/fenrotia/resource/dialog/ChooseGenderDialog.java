/*
 * Dialog that asks the user to pick male or female, shows the current choice, and reports a tap
 * through CallBackListener. onCreate first adjusts the window to dim the background and span the
 * full width, then inflates the layout. It then marks the preselected option from sexNum and wires
 * the two rows and the cancel text to onClick. A tap on either row calls the matching listener
 * method and then cancels the dialog; the cancel text only closes it.
 */
package com.fenrotia.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotia.resource.R;

public class ChooseGenderDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private RelativeLayout rl_man;//男性
	private RelativeLayout rl_female;//女性
	private ImageView iv_man;
	private ImageView iv_female;
	private TextView tv_cancle;//取消
	private CallBackListener mCallBackListener;
	/**
	 * Preselected gender as passed by the caller: 1 marks male, 0 marks female, and any other
	 * value leaves both icons as the layout defines them.
	 */
	private int sexNum;

	/**
	 * The listener is called on every row tap with no null check, so it must be non-null.
	 */
	public ChooseGenderDialog(Context context,int sexNum,CallBackListener mCallBackListener) {
		super(context);
		this.sexNum=sexNum;
		this.mCallBackListener=mCallBackListener;
	}

	public interface CallBackListener {
		public void clickMan();
		public void clickFemale();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_choose_gender);
		rl_man = (RelativeLayout) findViewById(R.id.rl_man);
		rl_female = (RelativeLayout) findViewById(R.id.rl_female);
		iv_man = (ImageView) findViewById(R.id.iv_man);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		
		setSex(sexNum);

		rl_man.setOnClickListener(this);
		rl_female.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	/**
	 * Swaps the selected and unselected drawables; for example, sexNum 0 gives iv_man unselected
	 * and iv_female selected.
	 */
	private void setSex(int sexNum) {
		switch (sexNum) {
		case 0:
			iv_man.setImageResource(R.drawable.unselected);
			iv_female.setImageResource(R.drawable.selected);
			break;
		case 1:
			iv_man.setImageResource(R.drawable.selected);
			iv_female.setImageResource(R.drawable.unselected);
			break;
		
		default:
			break;
		}
	}

	/**
	 * 模糊背景效果
	 */
	protected void setBlurEffect() {
		// Darkens what lies behind the dialog with dimAmount 0.4 (0 is none, 1 is black), while
		// alpha 1 keeps the dialog itself fully opaque. It runs before setContentView, so the
		// window is set up before the layout is inflated.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Full screen width and the content's height.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_man:
			// The listener is notified before cancel(), so it runs while the dialog is still
			// showing.
			mCallBackListener.clickMan();
			cancel();
			break;
		case R.id.rl_female:
			mCallBackListener.clickFemale();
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

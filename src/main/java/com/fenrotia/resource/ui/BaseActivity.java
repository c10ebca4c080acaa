/*
 * Gives every screen that extends it a shared frame: a title bar with a text title and clickable
 * left and right areas, above a body into which the subclass's own layout is inflated. onCreate
 * builds that frame first and only then calls the subclass's init, so init can look up views from
 * its layout. Subclasses supply the layout id and handlers for the two title-bar areas and the
 * back key. The base class also routes network requests through the MobileService singleton,
 * offers a settings prompt when offline, hides the soft keyboard on unhandled touches and reports
 * resume and pause to JPush.
 */
package com.fenrotia.resource.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.dialog.MyAlartDialog;

public abstract class BaseActivity extends FragmentActivity {
	private LinearLayout body;
	private RelativeLayout base_rel;
	private LinearLayout ll_left_top;
	private LinearLayout ll_right_top;
	private TextView tv_left;
	private ImageView iv_left;
	private TextView tv_right;
	private ImageView iv_right;
	private TextView title;
	public MyAlartDialog mMyAlartDialog;
	private AlertDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Kept from onCreate so init and later subclass code can read the restored state.
	 */
	protected Bundle savedInstanceState;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		inflater = LayoutInflater.from(this.getBaseContext());
		// Must come before setContentView in initLayout, because Android rejects window features
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
		init();
	}

	private void initLayout() {
		setContentView(R.layout.activity_base);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		body = (LinearLayout) findViewById(R.id.body);
		// Inflated with a null root, so the root element's layout_ attributes are dropped and
		// body's defaults apply when the view is added.
		body.addView(inflater.inflate(getCurrentLayoutID(), null));
		title = (TextView) findViewById(R.id.title);
		ll_left_top = (LinearLayout) findViewById(R.id.ll_left);
		ll_right_top = (LinearLayout) findViewById(R.id.ll_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		base_rel = (RelativeLayout) findViewById(R.id.base_rel);
		// A tap anywhere in the left or right container reaches the abstract hooks, not only a tap
		// on the icon or text inside it.
		ll_left_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LeftTopButtonClick();
			}
		});
		ll_right_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RightTopButtonClick();
			}
		});
	}

	public void setTitleString(String sh) {
		title.setText(sh);
	}

	/**
	 * INVISIBLE keeps the button's space in the bar, unlike the GONE used by setHideTitle.
	 */
	public void hideTopRightButton() {
		ll_right_top.setVisibility(View.INVISIBLE);
	}

	public void hideTopLeftButton() {
		ll_left_top.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the image and its container but leaves tv_left's visibility as it was, whereas
	 * setTopLeftButtonText hides the image.
	 */
	public void setTopLeftButtonBackGround(int res) {
		iv_left.setImageResource(res);
		iv_left.setVisibility(View.VISIBLE);
		ll_left_top.setVisibility(View.VISIBLE);
	}

	public void setTopRightButtonBackGround(int res) {
		iv_right.setImageResource(res);
		iv_right.setVisibility(View.VISIBLE);
		ll_right_top.setVisibility(View.VISIBLE);
	}

	public void setHideTitle() {
		base_rel.setVisibility(View.GONE);
	}

	public void setTopLeftButtonText(String txt) {
		tv_left.setText(txt);
		iv_left.setVisibility(View.GONE);
		tv_left.setVisibility(View.VISIBLE);
		ll_left_top.setVisibility(View.VISIBLE);
	}

	public void setTopRightButtonText(String txt) {
		tv_right.setText(txt);
		tv_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		ll_right_top.setVisibility(View.VISIBLE);
	}

	public abstract void init();

	protected abstract int getCurrentLayoutID();

	// 左上角按钮点击事件
	protected abstract void LeftTopButtonClick();

	// 右上角按钮点击事件
	protected abstract void RightTopButtonClick();

	// 返回键点击事件
	protected abstract void onBackKeyDown();

	/**
	 * When online, it forwards to MobileService if the singleton exists; if getInstance() returns
	 * null, the request goes nowhere and callback is not called here. When offline, it dismisses
	 * any progress dialog. It then shows the settings prompt, or re-shows dialog if Tool.isEmpty
	 * does not judge it empty and it is hidden.
	 */
	public void exeRequest(int resuestID, Object params, Interactive callback) {
		if (hasInternet()) {
			if (MobileService.getInstance() != null) {
				MobileService.getInstance().exeRequest(resuestID, params,
						callback);
			}

		} else {
			DialogUtils.DismissProgressDialog();
			if (Tool.isEmpty(dialog)) {
				setInternet();
			} else {
				if (!dialog.isShowing())
					dialog.show();
			}

		}
	}

	/***
	 * 设置取消请求id
	 * 
	 * @param id
	 */
	public void cancelRequest(int id) {
		MobileService.getInstance().ReqestCancel(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isagain = true;
		// The back key is always consumed: onBackKeyDown runs and true is returned, so the default
		// finish does not happen unless the subclass calls it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackKeyDown();
			break;
		default:
			isagain = super.onKeyDown(keyCode, event);
			break;
		}
		return isagain;
	}

	protected boolean hasInternet() {
		return NetworkTools.isNetworkAvailable(this);
	}

	protected void setInternet() {
		new MyAlartDialog(this, getString(R.string.dialog_netstate_title),
				getString(R.string.dialog_netstate_message),
				getString(R.string.btn_str_cancel),
				getString(R.string.btn_set_internet),
				new MyAlartDialog.DialogBtnClickListener() {

					@Override
					public void RightBtnOnClick(View v) {
						// GINGERBREAD_MR1 is API level 10. Newer devices open the general settings
						// screen and older ones open wireless settings; request code 1 comes back
						// through onActivityResult.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							startActivityForResult(new Intent(
									Settings.ACTION_SETTINGS),
									1);
						} else {
							startActivityForResult(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS),
									1);
						}
					}

					@Override
					public void LeftBtnOnClick(View v) {

					}
				}
				).show();
	}

	/**
	 * 触摸屏幕 隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 得到点击事件，如果点击非编辑框的区域，软键盘应该从界面中隐藏
			// Both the focused view and its window token are checked, as either may be null; a
			// touch that a child view consumes never reaches this method.
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示软键盘
	 */
	protected void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is open
		// closes it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 可统计应用启动情况
		JPushInterface.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 可统计应用启动情况
		JPushInterface.onPause(this);
	}

}

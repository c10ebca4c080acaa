/*
 * Shows the third-party login screen, with a title from string resources and one done button.
 * Clicks on the done button reach onClick, where every id falls to the default branch.
 */
package com.fenrotia.resource.ui;

import android.view.View;
import android.widget.Button;

import com.fenrotia.resource.R;

public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_done;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_third_login;
	}

	@Override
	public void init() {
		// initView must run before initListener, because the listener is attached to bt_done,
		// which initView assigns.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.third_login_title));
		bt_done = (Button) findViewById(R.id.bt_done);
	}

	private void initListener() {
		bt_done.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {

	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}

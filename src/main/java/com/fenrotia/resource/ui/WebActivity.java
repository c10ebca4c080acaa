/*
 * Hosts an HTML5WebView full screen and loads the URL passed in the WEB_URL intent extra. It takes
 * its title from WEB_TITLE. The view's top-left callback closes the activity. The web view's state
 * is written to the saved-instance bundle and read back when the activity is recreated. onResume
 * and onPause report to JPush.
 */
package com.fenrotia.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.fenrotia.resource.view.HTML5WebView;

public class WebActivity extends Activity {
	public static final String WEB_URL = "com.fenrotia.resource.ui.WebActivity.web_url";
	public static final String WEB_TITLE = "com.fenrotia.resource.ui.WebActivity.web_title";

	private HTML5WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		mWebView = new HTML5WebView(this, new HTML5WebView.CallBackListener() {

			@Override
			public void rightTopButtonClick() {

			}

			@Override
			public void leftTopButtonClick() {
				finish();
			}
		});

		// On recreation the saved state is restored instead of reloading the intent URL. The title
		// is set from the intent either way.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {
			mWebView
					.loadUrl(getIntent().getStringExtra(WebActivity.WEB_URL));
		}

		mWebView.setTitleString(getIntent().getStringExtra(WebActivity.WEB_TITLE));
		setContentView(mWebView.getLayout());
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWebView.saveState(outState);
	}
}

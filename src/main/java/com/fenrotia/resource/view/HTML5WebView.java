/*
 * Builds a screen from the custom_screen layout, puts this WebView inside its main_content
 * container and exposes the whole screen through getLayout. setTitleString sets the title text,
 * and clicks on the left header area go to the listener's leftTopButtonClick.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrotia.resource.R;

/**
 * 带标题栏的网页控件：getLayout()返回标题栏和网页组成的整个界面
 */
public class HTML5WebView extends WebView {
	private View mLayout;
	private TextView mTitle;

	public interface CallBackListener {
		void leftTopButtonClick();

		void rightTopButtonClick();
	}

	public HTML5WebView(Context context, final CallBackListener listener) {
		super(context);
		mLayout = LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
		mTitle = (TextView) mLayout.findViewById(R.id.title);
		mLayout.findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.leftTopButtonClick();
			}
		});
		((ViewGroup) mLayout.findViewById(R.id.main_content)).addView(this);
		getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本控件中打开
		setWebViewClient(new WebViewClient());
	}

	public void setTitleString(String title) {
		mTitle.setText(title);
	}

	public View getLayout() {
		return mLayout;
	}
}

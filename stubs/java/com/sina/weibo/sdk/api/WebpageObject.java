package com.sina.weibo.sdk.api;

// Stand-in for the Weibo SDK's web page content.

import android.graphics.Bitmap;

public class WebpageObject {

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;

	/**
	 * Ignores the thumbnail; the Weibo SDK keeps it as thumbnail data.
	 */
	public void setThumbImage(Bitmap thumbImage) {
	}
}

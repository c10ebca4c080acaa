package com.sina.weibo.sdk.api;

// Stand-in for the Weibo SDK's image content.

import android.graphics.Bitmap;

public class ImageObject {

	/**
	 * Ignores the bitmap; the Weibo SDK keeps it as image data.
	 */
	public void setImageObject(Bitmap image) {
	}
}

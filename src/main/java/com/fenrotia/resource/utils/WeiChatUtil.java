/*
 * Encodes a bitmap as PNG bytes for sharing, optionally recycling it afterwards.
 */
package com.fenrotia.resource.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class WeiChatUtil {

	/** 图片转为字节数组（微信缩略图），needRecycle时回收原图 **/
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 argument has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}

/*
 * Saves a bitmap as full-quality JPEG into a directory, creating the directory first.
 */
package com.fenrotia.resource.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageTools {

	/** 将图片以jpg保存到path目录下的photoName **/
	public static void savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap) {
		// A null bitmap returns before the directory is created.
		if (photoBitmap == null) {
			return;
		}
		FileUtils.isExist(path);
		try {
			// An existing file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(path, photoName));
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Three static directory paths under one storage root. They are null until init runs from
 * MyApplication.onCreate.
 */
package com.fenrotia.resource.common;

import android.content.Context;

import java.io.File;

/**
 * 应用的本地目录（以"/"结尾），应用启动时按存储位置设定，目录在使用时创建
 */
public class Constants {
	// 头像照片
	public static String PHOTO_PATH;
	// 图片缓存
	public static String CACHE_PATH;
	// 视频清晰度文件
	public static String FILE_PATH;

	public static void init(Context context) {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir gives null when external storage is unavailable, so internal storage
		// becomes the root instead.
		if (root == null) {
			root = context.getFilesDir();
		}
		PHOTO_PATH = root.getAbsolutePath() + "/photo/";
		CACHE_PATH = root.getAbsolutePath() + "/cache/";
		FILE_PATH = root.getAbsolutePath() + "/file/";
	}
}

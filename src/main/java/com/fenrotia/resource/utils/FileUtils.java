/*
 * Static helpers for directories, recursive size and deletion, and human-readable sizes;
 * getFormatSizeAndColor wraps the getFormatSize text in size and color spans.
 */
package com.fenrotia.resource.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 文件与文件大小工具类
 */
public class FileUtils {
	// 下载进度中大小文字的字号（sp）
	public static float textSizeSp = 10;

	/** 目录不存在时创建 **/
	public static void isExist(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates missing parent directories.
			file.mkdirs();
		}
	}

	/** 写入文本文件 **/
	public static void writeFileSdcard(String fileName, String message) {
		try {
			// Opening without append replaces any existing content of the file.
			FileOutputStream out = new FileOutputStream(fileName);
			out.write(message.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 目录（或文件）的总大小 **/
	public static long getFolderSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null on an I/O error, which counts as size 0.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 删除文件或目录及其内容 **/
	public static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because a directory can only be deleted once empty.
				deleteFile(f);
			}
		}
		file.delete();
	}

	/** 格式化大小，如 1.50MB **/
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Under 1024 the byte count is truncated, not rounded.
			return (long) size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			// Each larger unit rounds half-up to two decimals: 1572864 bytes is 1536 KB, then 1.5
			// MB, printed as 1.50MB.
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

	/** 格式化大小，白色文字，字号为textSize（px） **/
	public static SpannableString getFormatSizeAndColor(double size, int textSize) {
		SpannableString text = new SpannableString(getFormatSize(size));
		// Both spans cover the whole text; textSize is in pixels.
		text.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}

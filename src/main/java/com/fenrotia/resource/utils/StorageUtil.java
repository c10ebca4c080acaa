/*
 * Finds the app's storage directories and reports capacity in bytes for a given path or for the
 * internal data partition.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.util.ArrayMap;

import com.fenrotia.resource.application.MyApplication;

import java.io.File;

/**
 * 存储设备：手机存储与SD卡的路径和容量
 */
public class StorageUtil {

	/**
	 * 手机存储路径在键com.fenrotia.resource.utils.StorageUtil.seftstored下，
	 * 有SD卡时其路径在键com.fenrotia.resource.utils.StorageUtil.sdstored下
	 */
	public static ArrayMap<String, String> getMountPathList() {
		ArrayMap<String, String> result = new ArrayMap<String, String>();
		Context context = MyApplication.getInstance();
		// Index 0 is the primary external storage, later entries are secondary volumes such as an
		// SD card, and an entry is null while its volume is unavailable.
		File[] dirs = context.getExternalFilesDirs(null);
		// Without a usable primary entry the internal files directory is used instead.
		File self = dirs.length > 0 && dirs[0] != null ? dirs[0] : context.getFilesDir();
		result.put("com.fenrotia.resource.utils.StorageUtil.seftstored", self.getAbsolutePath());
		if (dirs.length > 1 && dirs[1] != null) {
			result.put("com.fenrotia.resource.utils.StorageUtil.sdstored", dirs[1].getAbsolutePath());
		}
		return result;
	}

	/** 总容量，路径不存在时为-1 **/
	public static long getTotalMemorySize(String path) {
		// A null or missing path gives -1, a value no real size can have.
		if (path == null || !new File(path).exists()) {
			return -1;
		}
		return new File(path).getTotalSpace();
	}

	/** 可用容量，路径不存在时为-1 **/
	public static long getAvailableMemorySize(String path) {
		if (path == null || !new File(path).exists()) {
			return -1;
		}
		// Usable space counts only bytes this app can write, which can be less than the free
		// space.
		return new File(path).getUsableSpace();
	}

	public static long getTotalInternalMemorySize() {
		return Environment.getDataDirectory().getTotalSpace();
	}

	public static long getAvailableInternalMemorySize() {
		return Environment.getDataDirectory().getUsableSpace();
	}
}

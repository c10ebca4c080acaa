/*
 * Typed get and set helpers over the application's default preferences; every call looks them up
 * through MyApplication.getInstance(), so none may run before that instance exists.
 */
package com.fenrotia.resource.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrotia.resource.application.MyApplication;

/**
 * 偏好设置读写工具类，存于应用的默认SharedPreferences
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
	}

	public static String getPrefString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static void setPrefString(String key, String value) {
		// commit writes synchronously on the calling thread, so each setter blocks until the value
		// is stored.
		getPreferences().edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getPrefInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static void setPrefInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
}

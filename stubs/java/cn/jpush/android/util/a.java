package cn.jpush.android.util;

// Stand-in for a JPush SDK internal that DownloadService calls (name kept as obfuscated):
// only compiles, does nothing.

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.d;

public class a {

	public static Intent a(Context context, d task, boolean flag) {
		return null;
	}

	public static void a(Context context, d task) {
	}

	public static void e(Context context, String path) {
	}
}

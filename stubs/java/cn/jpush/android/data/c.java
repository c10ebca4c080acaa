package cn.jpush.android.data;

// Stand-in for a JPush SDK internal that DownloadService calls (name kept as obfuscated):
// only compiles, does nothing.

import android.content.Context;

public class c {

	public static void a(Context context, d task, String packageName, String report) {
	}
}

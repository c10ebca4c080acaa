package cn.jpush.android.data;

// Stand-in for a JPush SDK internal that DownloadService calls (name kept as obfuscated):
// only compiles, does nothing.

import android.content.Context;

public class p {

	public static boolean a(boolean flag, int value, Context context) {
		return false;
	}
}

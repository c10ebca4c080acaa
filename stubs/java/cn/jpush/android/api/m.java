package cn.jpush.android.api;

// Stand-in for a JPush SDK internal that DownloadService calls (name kept as obfuscated):
// only compiles, does nothing.

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.jpush.android.data.d;

public class m {

	public static HashMap<String, Integer> a(String rClass, String[] names) {
		return null;
	}

	public static int a(d task, int kind) {
		return 0;
	}

	public static Notification a(Context context, int id, Intent intent, d task, boolean update, boolean ready) {
		return null;
	}
}

package cn.jpush.android.service;

// Stand-in for a JPush SDK internal that DownloadService calls: only compiles, does nothing.

import android.content.Context;

import cn.jpush.android.data.d;

public class ServiceInterface {

	public static void a(Context context, d task) {
	}

	public static void a(String msgId, int code, Context context) {
	}
}

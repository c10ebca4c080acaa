package cn.jpush.android.service;

// Stand-in for a JPush SDK internal (the downloader) that DownloadService calls (name kept as
// obfuscated): only compiles, does nothing.

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.data.d;

public class a {

	public a(Context context, d task, Bundle bundle, cn.jpush.android.service.d callback, int timeout) {
	}

	public static boolean a(int status) {
		return false;
	}
}

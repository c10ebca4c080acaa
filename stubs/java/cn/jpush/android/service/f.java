package cn.jpush.android.service;

// Stand-in for a JPush SDK internal (a Handler) that DownloadService creates (name kept as
// obfuscated): only compiles, does nothing.

import android.content.Context;
import android.os.Handler;

public class f extends Handler {

	public f(DownloadService service, Context context) {
	}
}

package cn.jpush.android.service;

// Stand-in for a JPush SDK internal (the download callback) that DownloadService creates (name
// kept as obfuscated): only compiles, does nothing.

public class d {

	public d(DownloadService service, boolean flag, int notifyId) {
	}
}

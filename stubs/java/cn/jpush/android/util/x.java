package cn.jpush.android.util;

// Stand-in for a JPush SDK internal (logging) that DownloadService calls (name kept as
// obfuscated): only compiles, does nothing.

public class x {

	public static void b() {
	}

	public static void c() {
	}

	public static void e() {
	}

	public static void f() {
	}

	public static void i() {
	}
}

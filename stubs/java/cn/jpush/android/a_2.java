package cn.jpush.android;

// Stand-in for a JPush SDK internal that DownloadService reads (name kept as obfuscated): only compiles.

public class a_2 {

	public static int a_3;
}

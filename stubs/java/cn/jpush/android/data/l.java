package cn.jpush.android.data;

// Stand-in for a JPush SDK internal (an APK push task) that DownloadService uses (name kept as
// obfuscated): only compiles.

public class l extends d {

	public String a_4;
	public String W;
	public boolean aa;
	public boolean Y;
	public int Z;
	public boolean af;
	public boolean ag;
}

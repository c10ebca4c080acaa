package cn.jpush.android.data;

// Stand-in for a JPush SDK internal (a push task) that DownloadService uses (name kept as
// obfuscated): only compiles, does nothing.

import java.io.Serializable;

public class d implements Serializable {

	public String c;
	public String A;
	public String B;
	public boolean L;
	public boolean M;
	public boolean N;
	public int P;

	public boolean a() {
		return false;
	}

	public boolean b() {
		return false;
	}

	public boolean c() {
		return false;
	}

	public String e() {
		return null;
	}

	public boolean f() {
		return false;
	}
}

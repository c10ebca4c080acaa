package cn.jpush.android.api;

// Stand-in for the JPush SDK: push is not delivered here; the calls the app makes only switch
// an in-memory state on and off.

import android.content.Context;

public class JPushInterface {

	private static boolean stopped;

	public static void init(Context context) {
		stopped = false;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/**
	 * Only sets a flag; the JPush SDK stops its push service.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

package cn.jpush.android.service;

// Stand-in for the JPush SDK's receiver that DownloadService names: only compiles, does nothing.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}

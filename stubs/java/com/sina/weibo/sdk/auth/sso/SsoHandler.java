package com.sina.weibo.sdk.auth.sso;

// Stand-in for the Weibo SDK's sign-in: it authorises at once as one user, whose uid is the
// system property com.sina.weibo.sdk.uid.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		String uid = System.getProperty("com.sina.weibo.sdk.uid", "2718281828");
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "weibo-" + uid);
		values.putString("expires_in", "7776000");
		// Answers at once; the SDK waits for sign-in.
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

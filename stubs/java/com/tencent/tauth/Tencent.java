package com.tencent.tauth;

// Stand-in for the QQ SDK (sign-in and share): it authorises at once as one user, whose openid is
// the system property com.tencent.tauth.openid, and reports each share as done.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openid = System.getProperty("com.tencent.tauth.openid", "5B0C3E8A61D24F7F9A1E2C4D6B8F0A13");
		Map<String, String> values = new HashMap<String, String>();
		values.put("openid", openid);
		values.put("access_token", "qq-" + openid);
		values.put("expires_in", "7776000");
		// Calls back at once; the QQ SDK waits for its sign-in screen.
		listener.onComplete(new JSONObject(values));
		return 0;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void setAccessToken(String token, String expires) {
	}

	public void setOpenId(String openId) {
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}

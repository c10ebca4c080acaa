package com.sina.weibo.sdk.auth;

// Stand-in for the Weibo SDK's app registration (key, redirect address, scopes).

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}

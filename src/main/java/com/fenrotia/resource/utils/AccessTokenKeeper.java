/*
 * Persists the Weibo OAuth token's uid, token string and expiry time in a private preferences
 * file, and rebuilds a token object from the same three keys.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存与读取微博授权的Token
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com.fenrotia.resource.utils.AccessTokenKeeper";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes synchronously, so a read right after this call sees the new values.
		editor.commit();
	}

	/** 未保存时Token为空字符串 **/
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		// Expiry defaults to 0 when nothing was saved.
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}
}

package com.sina.weibo.sdk.api.share;

// Stand-in for the Weibo SDK's share: the client counts as installed and reports each share as
// done at once (errCode 0) to the activity that sent it; a share with sign-in signs in at once.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				// Results are handed over when the share is sent, so no intent carries one.
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				// Answers before sendRequest returns; the Weibo SDK answers later through
				// handleWeiboResponse.
				if (activity instanceof IWeiboHandler.Response) {
					BaseResponse response = new BaseResponse();
					response.errCode = 0;
					((IWeiboHandler.Response) activity).onResponse(response);
				}
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
					String token, WeiboAuthListener listener) {
				new SsoHandler(activity, authInfo).authorize(listener);
				return true;
			}
		};
	}
}

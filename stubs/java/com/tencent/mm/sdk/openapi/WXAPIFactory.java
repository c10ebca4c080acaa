package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK: it answers that WeChat is not installed, so nothing is sent.

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				// Always false, unlike the WeChat SDK, which checks the device.
				return false;
			}

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}

package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK's sign-in request.

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}

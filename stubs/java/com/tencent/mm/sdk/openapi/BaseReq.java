package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK: what every request to WeChat has.

public abstract class BaseReq {

	public String transaction;
}

package com.sina.weibo.sdk.api.share;

// Stand-in for the Weibo SDK's share request.

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}

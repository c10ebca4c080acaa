package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK's shared message.

public class WXMediaMessage {

	/** What a message carries: text or a web page. */
	public interface MediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public MediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

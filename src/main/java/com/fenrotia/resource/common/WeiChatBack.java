/*
 * Holds one key; ShareDialog sets a true flag under an identical literal string before a WeChat
 * share.
 */
package com.fenrotia.resource.common;

public class WeiChatBack {
	public static final String WeiChatBack = "com.fenrotia.resource.common.WeiChatBack";//用于标识微信回调
}

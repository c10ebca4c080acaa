package com.sina.weibo.sdk.utils;

// Stand-in for the Weibo SDK's helpers.

import java.util.UUID;

public class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}

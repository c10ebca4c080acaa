package com.fenrotia.resource.common;

/**
 * 第三方登录类型，下标：0微信、1QQ、2微博
 */
public class ThirdLoginInfo {
	/**
	 * Each code equals its own index, so mLoginType[1] is "1".
	 */
	public static String[] mLoginType = { "0", "1", "2" };
}

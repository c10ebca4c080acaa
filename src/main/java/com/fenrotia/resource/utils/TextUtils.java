/*
 * Counts text length with each basic CJK ideograph weighted two.
 */
package com.fenrotia.resource.utils;

/**
 * 文字工具类
 */
public class TextUtils {

	/** 字符数：汉字算两个，其他算一个 **/
	public static int getCharacterNum(String content) {
		int num = 0;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			// For example "ab中" gives 1 + 1 + 2 = 4.
			num += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return num;
	}
}

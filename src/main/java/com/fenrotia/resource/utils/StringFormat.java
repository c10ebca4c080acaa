/*
 * Loads a string resource and fills its format specifiers with the given values through
 * String.format, which throws if there are too few values.
 */
package com.fenrotia.resource.utils;

import android.content.Context;

/**
 * 动态设置字符串中变量控制（包含n个变量）
 *
 */
public class StringFormat {

	public static String stringToFormat(Context mContext,int mRes,String... values ) {
		String sFormat=mContext.getResources().getString(mRes);
		String sResult=String.format(sFormat,values);
		return sResult;
	}
}

/*
 * Turns Chinese text into toneless pinyin with an ICU transliterator created on first use:
 * Han-Latin gives pinyin with tone marks and Latin-ASCII strips them.
 */
package com.fenrotia.resource.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调），用于按拼音排序
 */
public class PingYinUtil {
	private static Transliterator mTransliterator;

	public static String getPingYin(String inputString) {
		if (mTransliterator == null) {
			mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return mTransliterator.transliterate(inputString);
	}
}

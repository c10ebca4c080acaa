/*
 * Converts between Date and yyyy-MM-dd text, making a new SimpleDateFormat on each call, which
 * uses the default locale and time zone.
 */
package com.fenrotia.resource.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将日期转换为字符串（yyyy-MM-dd）形式
 *
 */
public class DateFormat {

    public static String formatDatetoString(Date mDate) {

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  //若要展示时间，形式为yyyy-MM-dd HH:mm:ss
        String result = mSimpleDateFormat.format(mDate);
        return result;
    }


    public static Date formatDate(String mStringDate) {
        // Starting from new Date() means that text which fails to parse yields the current moment
        // rather than null.
        Date result = new Date();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = mSimpleDateFormat.parse(mStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}

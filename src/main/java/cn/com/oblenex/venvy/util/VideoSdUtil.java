/*
 * Helpers over lists of parsed items: one picks which of five lists, numbered 0 to 4 in parameter
 * order, is the first non-empty when scanned from either end; the other adds up the items' seconds
 * fields as milliseconds.
 */
package cn.com.oblenex.venvy.util;

import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;

import java.util.List;

public final class VideoSdUtil {

    public static int firstNonEmptyIndex(List<VideoSDKParseSDItem> fhdResults, List<VideoSDKParseSDItem> shdResults, List<VideoSDKParseSDItem> hdResults, List<VideoSDKParseSDItem> mpResults, List<VideoSDKParseSDItem> mp2Results, boolean fromTop) {
        // 0 is returned both for a non-empty first list and when all five lists are empty.
        int index = 0;
        if (fromTop) {
            if (fhdResults.size() != 0) {
                return index;
            } else if (shdResults.size() != 0) {
                index = 1;
            } else if (hdResults.size() != 0) {
                index = 2;
            } else if (mpResults.size() != 0) {
                index = 3;
            } else if (mp2Results.size() != 0) {
                index = 4;
            }
        } else {
            // Scanning from the end: if only hdResults and shdResults have items this gives 2,
            // where fromTop gives 1.
            if (mp2Results.size() != 0) {
                index = 4;
            } else if (mpResults.size() != 0) {
                index = 3;
            } else if (hdResults.size() != 0) {
                index = 2;
            } else if (shdResults.size() != 0) {
                index = 1;
            } else if (fhdResults.size() != 0) {
                return index;
            }
        }
        return index;
    }

    public static int totalDurationMs(List<VideoSDKParseSDItem> items) {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                int totalMs = 0;
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty((items.get(i).getSeconds()))) {
                        // Empty seconds strings are skipped; others are parsed as long, multiplied
                        // by 1000 and narrowed into the int sum, so "12" and "30" give 42000.
                        totalMs += Long.valueOf((items.get(i).getSeconds())) * 1000;
                    }
                }
                return totalMs;
            }
        }
        return 0;
    }
}

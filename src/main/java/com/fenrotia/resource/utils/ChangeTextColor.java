package com.fenrotia.resource.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

/**
 * 改变文本字体某部分颜色
 *
 */
public class ChangeTextColor {
    public static SpannableStringBuilder getColorText(String color, String str, ArrayList<String> changeText) { //color="#F83021"
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < changeText.size(); i++) {
            // Only the first occurrence of each piece is coloured. If a piece is not found,
            // indexOf gives -1 and the piece is skipped.
            int bstart = str.indexOf(changeText.get(i));
            if (bstart < 0) {
                continue;
            }
            int bend = bstart + changeText.get(i).length();
            // EXCLUSIVE_INCLUSIVE makes text typed at the span's end take the colour as well.
            style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }
}

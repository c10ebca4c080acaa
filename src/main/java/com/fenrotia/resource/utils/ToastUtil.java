/*
 * Shows toasts. Two helpers inflate the toast layout, set the text size, duration and an optional
 * icon, and place the toast raised from the vertical centre. showLocalToast uses the stock toast
 * instead.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotia.resource.R;

/**
 * Toast提示工具类
 *
 */
public class ToastUtil {
    //显示文本警告
    public static void showToastWaring(Context context, String message) {

    }

    //显示文本成功
    public static void showToastSuccess(Context context, String message) {

    }

    //自定义Toast（文本+时长）
    public static void showTextToast(Context context, String message, int txtSize, int TimeKeep) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent works here because the view is handed to Toast.setView and never attached
        // to a parent.
        View layout = inflater.inflate(R.layout.toast, null);
        TextView txt = (TextView) layout.findViewById(R.id.txt);
        View img = layout.findViewById(R.id.img);
        // GONE removes the icon from layout, so the text alone sets the toast's size.
        img.setVisibility(View.GONE);
        // setTextSize with a plain number treats it as sp.
        txt.setTextSize(txtSize);
        txt.setText(message);
        Toast toast = new Toast(context);
        // TimeKeep goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(TimeKeep);
        toast.setView(layout);
        // A y offset of -100 pixels moves the toast up from the vertical centre.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
        toast.show();
    }

    //自定义Toast（文本+图标+时长）
    public static void showImageToast(Context context, String message, int txtSize, int TimeKeep, int Resid) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast, null);
        TextView txt = (TextView) layout.findViewById(R.id.txt);
        View img = layout.findViewById(R.id.img);
        // The icon is set as the view's background, so it stretches to the view's bounds.
        img.setBackgroundResource(Resid);
        txt.setTextSize(txtSize);
        txt.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(TimeKeep);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
        toast.show();
    }

    //本地Toast（显示、时间）
    public static void showLocalToast(Context context, String message, int TimeKeep) {
        // Uses the system's default look and position; TimeKeep again takes Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, message, TimeKeep).show();
    }
}

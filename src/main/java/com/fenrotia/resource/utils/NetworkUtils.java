/*
 * Reads the active connection to classify it as WIFI or a mobile generation, and shows a dialog
 * that sends the user to system settings.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.MyAlartDialog;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

	/** 当前网络类型："WIFI"、"2G"、"3G"、"4G"，无网络时为"" **/
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives the empty string.
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Wi-Fi is checked first, so its subtype is never read.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// The mobile subtype decides the label; any subtype not listed below, including unknown
		// ones, is reported as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "3G";
		}
	}

	/** 未联网提示框，可跳转到系统设置 **/
	public static void setInternet(final Context context) {
		// The left (cancel) button only closes the dialog; the right one opens the system settings
		// screen.
		new MyAlartDialog(context, context.getString(R.string.dialog_netstate_title),
				context.getString(R.string.dialog_netstate_message), context.getString(R.string.btn_str_cancel),
				context.getString(R.string.btn_set_internet), new MyAlartDialog.DialogBtnClickListener() {

					@Override
					public void RightBtnOnClick(View v) {
						context.startActivity(new Intent(Settings.ACTION_SETTINGS));
					}

					@Override
					public void LeftBtnOnClick(View v) {
					}
				}).show();
	}
}

/*
 * Small helpers: a request timestamp taken either from epoch milliseconds or from
 * VideoApi.fetchServerTime depending on the flag, a Map serialized to a JSON string through
 * org.json, and a null-or-empty string check.
 */
package cn.com.oblenex.venvy.util;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

import cn.com.oblenex.venvy.request.VideoApi;

public final class MiscUtil {

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("");

	public static String getRequestTime(boolean useLocalTime) {
		return useLocalTime ? String.valueOf(System.currentTimeMillis()) : VideoApi.fetchServerTime();
	}

	public static <T> String toJson(Map<String, T> parameters) {
		JSONObject jsonObject = new JSONObject(parameters);
		return jsonObject.toString();
	}

	public static boolean isEmpty(String target) {
		return target == null || 0 == target.length();
	}

}

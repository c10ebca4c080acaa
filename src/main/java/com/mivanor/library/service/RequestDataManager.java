/*
 * Sends a map of parameters as a UTF-8 url-encoded form POST and reads the whole response body as
 * a UTF-8 string. A non-200 status or any IOException gives null, and once a connection has been
 * opened it is disconnected in the finally block.
 */
package com.mivanor.library.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单方式把参数 POST 到 BASE_URL + path，返回响应内容；失败返回 null。
 */
public class RequestDataManager {
	/** 接口地址前缀 */
	public static String BASE_URL = "http://media.example";

	public static String GetResultByParam(String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with '&' in the map's iteration order, and URLEncoder turns spaces
			// into '+'. Example: q = "a b" and n = "1" give q=a+b&n=1. A null value is sent as an
			// empty string.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			// The path is appended directly to BASE_URL, so it must carry its own leading
			// separator.
			conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
			// Both connecting and each read wait at most 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// The body is fully written and closed before getResponseCode waits for the reply.
			out.close();
			// Any status other than 200, other 2xx codes included, is treated as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

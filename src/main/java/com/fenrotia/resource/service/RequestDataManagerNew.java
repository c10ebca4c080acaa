/*
 * Builds endpoint URLs from a base URL read from shared preferences, falling back to a default,
 * plus a module path. PostDataNews posts to such URLs through HttpURLConnection. It sends a
 * URL-encoded form when no listed file exists on disk and multipart otherwise. Only an HTTP 200
 * reply returns its body, decoded with the request's charset; any other status or any exception
 * returns null. Once opened, the connection is disconnected in finally.
 */
package com.fenrotia.resource.service;

import com.fenrotia.resource.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 访问服务端接口：表单提交，带文件时以multipart提交；返回响应内容，失败时返回null
 */
public class RequestDataManagerNew {
	/**
	 * Written before every multipart part as "--" plus this text. The body ends with it followed
	 * by "--".
	 */
	private static final String BOUNDARY = "----FenrotiaFormBoundary7d4a6d158c9";

	/**
	 * With a base B, getMemberURL("login") gives B + "/member/login"; the other two builders
	 * differ only in the path segment.
	 */
	public static String getMemberURL(String name) {
		return getBaseURL() + "/member/" + name;
	}

	public static String getResourceURL(String name) {
		return getBaseURL() + "/resource/" + name;
	}

	public static String getMediaURL(String name) {
		return getBaseURL() + "/media/" + name;
	}

	private static String getBaseURL() {
		// Read on every call, so a changed preference applies to the next request.
		return SharedPreferencesUtil.getPrefString("com.fenrotia.resource.service.RequestDataManagerNew.base_url", "http://media.example");
	}

	public static String PostDataNews(String url, Map<String, String> params, Map<String, String> files, String charset) {
		HttpURLConnection conn = null;
		try {
			// 只提交存在的文件
			List<String> fileKeys = new ArrayList<String>();
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					// Paths that are null or not regular files are dropped silently. If none
					// remain, the request goes out as a plain form even though files were passed.
					if (entry.getValue() != null && new File(entry.getValue()).isFile()) {
						fileKeys.add(entry.getKey());
					}
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 seconds each for connect and read; a timeout throws and ends in the null return
			// below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (fileKeys.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				StringBuilder body = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// '&' goes only between pairs, so {a="x y", b=null} becomes "a=x+y&b=", in
						// the map's iteration order.
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
								.append(URLEncoder.encode(valueOf(entry.getValue()), charset));
					}
				}
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes(charset));
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Each text part is a boundary line, a disposition header, a blank line,
						// then the raw value and CRLF; values are not encoded here.
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n" + valueOf(entry.getValue()) + "\r\n").getBytes(charset));
					}
				}
				for (String key : fileKeys) {
					File file = new File(files.get(key));
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
					InputStream in = new FileInputStream(file);
					// Copied in chunks, so a large file is never held whole in memory.
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes(charset));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
				out.close();
			}
			// Any other status, including other 2xx codes, returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(in, result);
			in.close();
			// Decoded with the caller's charset, whatever the response headers declare.
			return result.toString(charset);
		} catch (Exception e) {
			// Covers malformed URLs, unknown charset names and I/O failures alike, so callers
			// cannot tell them apart.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String valueOf(String value) {
		// Null values go out as empty strings in both body formats.
		return value == null ? "" : value;
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		// Reads 8 KB at a time until read returns -1. Neither stream is closed here; callers close
		// them.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}

package com.fenrotia.resource.jsonbean;

import com.google.gson.JsonElement;

/**
 * The envelope of every server reply: result 1 = success, 0 = failure with content as the message.
 * querry holds the data: an array for every endpoint except media Getorder, where it is an object,
 * so it stays an untyped JsonElement.
 */
public class OneResult {
	/**
	 * A reply without "result" parses as 0, which means failure.
	 */
	private int result;
	private String content;
	/**
	 * Check result first. On failure, content holds the message and querry may be absent.
	 */
	private JsonElement querry;

	public int getResult() {
		return result;
	}

	public String getContent() {
		return content;
	}

	public JsonElement getQuerry() {
		return querry;
	}
}

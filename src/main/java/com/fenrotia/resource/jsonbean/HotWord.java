package com.fenrotia.resource.jsonbean;

/**
 * A hot search word; type "3" searches videos.
 */
public class HotWord {
	private String keyword;
	/**
	 * Text, so compare with "3".equals(type).
	 */
	private String type;

	public String getKeyword() {
		return keyword;
	}

	public String getType() {
		return type;
	}
}

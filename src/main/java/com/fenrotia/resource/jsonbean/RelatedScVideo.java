package com.fenrotia.resource.jsonbean;

/**
 * A related video of a video detail.
 */
public class RelatedScVideo {
	/**
	 * Read-only: there are getters but no setters, and both fields start null.
	 */
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}

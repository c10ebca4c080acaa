package com.fenrotia.resource.jsonbean;

/**
 * A related picture of a picture detail.
 */
public class RelatedPic {
	/**
	 * Filled from the reply by key name, so field names must stay.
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

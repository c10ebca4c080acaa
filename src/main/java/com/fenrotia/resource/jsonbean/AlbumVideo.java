/*
 * Read-only video album record holding an id, an image url and a name, with getters only.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A video album (VideoSubject).
 */
public class AlbumVideo {
	private String id;
	private String url;
	private String name;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}

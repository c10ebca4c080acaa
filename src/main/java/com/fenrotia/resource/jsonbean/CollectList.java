/*
 * Read-only saved row holding file name, image url, creation time and an is_free marker, each kept
 * as raw text.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A saved-for-later row.
 */
public class CollectList {
	private String filename;
	private String imageurl;
	private String createtime;
	private String is_free;

	public String getFilename() {
		return filename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getIs_free() {
		return is_free;
	}
}

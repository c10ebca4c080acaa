/*
 * Read-only purchase row holding the file name, image url and creation time, each as raw text.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A purchase record row.
 */
public class Buylist {
	private String filename;
	private String imageurl;
	private String createtime;

	public String getFilename() {
		return filename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getCreatetime() {
		return createtime;
	}
}

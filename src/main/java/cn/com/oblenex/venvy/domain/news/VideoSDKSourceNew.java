/*
 * Holds one source of a registered video: its link, site, length, id and offset, all as strings.
 * The fields are set only and have no getters.
 */
package cn.com.oblenex.venvy.domain.news;

/**
 * One source of a registered video.
 */
public class VideoSDKSourceNew {
	private String link;
	private String site;
	private String length;
	private String id;
	private String offset;

	public void setLink(String link) {
		this.link = link;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
}

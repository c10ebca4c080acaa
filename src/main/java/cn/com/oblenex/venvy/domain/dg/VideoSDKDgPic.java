/*
 * Holds one dg picture's url and id, and only the url can be read back.
 */
package cn.com.oblenex.venvy.domain.dg;

/**
 * A picture of a dg.
 */
public class VideoSDKDgPic {
	private String url;
	private String id;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}
}

/*
 * Holds the picture of a tag's dg entry: its id, type and url. Only the url can be read back.
 */
package cn.com.oblenex.venvy.domain.tags;

/**
 * Picture of a tag's dg entry.
 */
public class VideoSDKTagDgPic {
	private String _id;
	private String type;
	private String url;

	public String getUrl() {
		return url;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

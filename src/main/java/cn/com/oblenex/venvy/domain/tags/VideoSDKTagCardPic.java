/*
 * Holds a tag's card picture: its url, id and type. Only the url can be read back.
 */
package cn.com.oblenex.venvy.domain.tags;

/**
 * Card picture of a tag.
 */
public class VideoSDKTagCardPic {
	private String url;
	private String _id;
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setType(String type) {
		this.type = type;
	}
}

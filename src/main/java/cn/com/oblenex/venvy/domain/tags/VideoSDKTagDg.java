/*
 * Serializable holder of a category string, an id and a list of VideoSDKTagDgPic entries.
 * VideoSDKTagMsg carries one of these in its dg field.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;
import java.util.List;

public class VideoSDKTagDg implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;
	private String cat;

	private List<VideoSDKTagDgPic> pic;
	private String _id;

	public String getCat() {
		return cat;
	}

	public List<VideoSDKTagDgPic> getPic() {
		return pic;
	}

	public String get_id() {
		return _id;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setPic(List<VideoSDKTagDgPic> pic) {
		this.pic = pic;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}

/*
 * Holds a registered video as the server returns it: its id, title, cover, counts, timestamps,
 * category, dg and tag lists, sources and local record. Only the id can be read back, and every
 * other field is set through its own setter.
 */
package cn.com.oblenex.venvy.domain.news;

import java.util.List;

/**
 * A registered video as the server holds it.
 */
public class VideoSDKMsgNew {
	private String id;
	private String title;
	private String cover;
	private String interacts;
	private String views;
	private String createAt;
	private String v;
	private String modified;
	private String created;
	/**
	 * The category, dg and tag lists hold plain strings.
	 */
	private List<String> cat;
	private List<String> dg;
	private List<String> tag;
	/**
	 * Each entry describes one place the video comes from, such as its link, site, length and
	 * offset.
	 */
	private List<VideoSDKSourceNew> source;
	/**
	 * This is the local record of the video's url and hidden flag.
	 */
	private VideoSDKNewLocal localInfo;

	/**
	 * The id is the only value of this record that can be read.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setInteracts(String interacts) {
		this.interacts = interacts;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setV(String v) {
		this.v = v;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setCat(List<String> cat) {
		this.cat = cat;
	}

	public void setDg(List<String> dg) {
		this.dg = dg;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public void setSource(List<VideoSDKSourceNew> source) {
		this.source = source;
	}

	public void setLocalInfo(VideoSDKNewLocal localInfo) {
		this.localInfo = localInfo;
	}
}

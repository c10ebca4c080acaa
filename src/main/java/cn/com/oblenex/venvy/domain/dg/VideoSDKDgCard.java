/*
 * Groups a button title, a button URL, a description and a list of VideoSDKDgPic entries.
 * VideoSDKDgMsg holds one of these in its cards field.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.util.List;

public class VideoSDKDgCard {
	private String btnTitle;
	private String btnUrl;
	private String desc;
	/**
	 * Kept as the caller's list reference, not a copy.
	 */
	private List<VideoSDKDgPic> pics;

	public String getBtnTitle() {
		return btnTitle;
	}

	public String getBtnUrl() {
		return btnUrl;
	}

	public String getDesc() {
		return desc;
	}

	public List<VideoSDKDgPic> getPics() {
		return pics;
	}

	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}

	public void setBtnUrl(String btnUrl) {
		this.btnUrl = btnUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPics(List<VideoSDKDgPic> pics) {
		this.pics = pics;
	}
}

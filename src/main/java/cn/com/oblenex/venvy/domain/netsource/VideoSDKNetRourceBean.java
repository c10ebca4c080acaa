/*
 * Holds one quality list: the video's domain, duration, play url and id, plus one
 * VideoSDKNetSourceUrl per resolution. Only the url list can be read back.
 */
package cn.com.oblenex.venvy.domain.netsource;

import java.util.List;

/**
 * A quality list: the video's play data and one url per resolution.
 */
public class VideoSDKNetRourceBean {
	private String domian;
	private String duration;
	private String playUrl;
	private String videoId;
	/**
	 * Stays null until setUrls is called.
	 */
	private List<VideoSDKNetSourceUrl> urls;

	public List<VideoSDKNetSourceUrl> getUrls() {
		return urls;
	}

	public void setDomian(String domian) {
		this.domian = domian;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setUrls(List<VideoSDKNetSourceUrl> urls) {
		this.urls = urls;
	}
}

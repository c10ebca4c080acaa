package cn.com.oblenex.venvy.domain.news;

/**
 * Local record of a registered video.
 */
public class VideoSDKNewLocal {
	private String url;
	/**
	 * Kept as a string, not as a boolean.
	 */
	private String hidden;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
}

package cn.com.oblenex.venvy.domain.parse;

/**
 * One segment of a quality: size, length in seconds, number and url.
 */
public class VideoSDKParseSDItem {
	private String size;
	/**
	 * Seconds arrive as a string; parse them before summing segment lengths.
	 */
	private String seconds;
	private String number;
	private String url;

	public String getSeconds() {
		return seconds;
	}

	public String getUrl() {
		return url;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

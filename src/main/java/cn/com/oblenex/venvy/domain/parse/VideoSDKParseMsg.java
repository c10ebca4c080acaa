/*
 * Holds a parsed page: its site, length, total size, title, logo, parse time and the quality
 * segments. Only the segments can be read back, and the other fields are set only.
 */
package cn.com.oblenex.venvy.domain.parse;

/**
 * A parsed page: its site, length, size, title, logo and quality segments.
 */
public class VideoSDKParseMsg {
	private String site;
	/**
	 * The field names keep underscores, and their setters follow them, as in setTime_length.
	 */
	private String time_length;
	private String total_size;
	private String title;
	private String logo;
	private String parse_time;
	private VideoSDKParseSeg segs;

	/**
	 * Stays null until setSegs is called.
	 */
	public VideoSDKParseSeg getSegs() {
		return segs;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setParse_time(String parse_time) {
		this.parse_time = parse_time;
	}

	public void setSegs(VideoSDKParseSeg segs) {
		this.segs = segs;
	}
}

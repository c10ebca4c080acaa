/*
 * Holds one point of a tag, with its numeric values kept as strings. Callers must parse time, x,
 * y, width and height themselves. Besides the values from the reply, it carries a mutable pop-up
 * flag that callers set and read.
 */
package cn.com.oblenex.venvy.domain.tags;

/**
 * A point of a tag: its time in ms, position and size as screen fractions, and whether it is on screen now.
 */
public class VideoSDKTagDotUser {
	/**
	 * Because the values are strings, a missing field is null rather than zero.
	 */
	private String time;
	private String x;
	private String y;
	private String _id;
	private String duration;
	private String width;
	private String height;
	private String showTitle;
	/**
	 * This flag defaults to false until setIsPopUpFlag is called.
	 */
	private boolean isPopUpFlag;

	public String getTime() {
		return time;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public boolean isPopUpFlag() {
		return isPopUpFlag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	/**
	 * The setter is named setIsPopUpFlag while the getter is isPopUpFlag.
	 */
	public void setIsPopUpFlag(boolean isPopUpFlag) {
		this.isPopUpFlag = isPopUpFlag;
	}
}

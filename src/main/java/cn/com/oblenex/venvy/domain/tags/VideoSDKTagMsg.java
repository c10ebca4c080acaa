/*
 * Serializable record for a tag. It nests app, card-picture, dg and dot-user objects and a list of
 * dot users. It also holds string fields for category, colour, timestamps, size, title, user,
 * hidden, isPassed, v, __v and _id. Accessors read and write fields directly with no checks, so
 * the object is only as complete as the setters that were called.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;
import java.util.List;

public class VideoSDKTagMsg implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;
	private VideoSDKTagApp app;
	/**
	 * The only primitive field, an int that reads 0 when never set; its accessors keep the
	 * underscore as getAuto_hidden/setAuto_hidden.
	 */
	private int auto_hidden;
	private VideoSDKTagCardPic cardPic;
	private String cat;
	private String color;
	private String created;
	private VideoSDKTagDg dg;
	/**
	 * dot and dot_user share the VideoSDKTagDotUser type: dot holds a list of them and dot_user a
	 * single one, and each is set independently.
	 */
	private List<VideoSDKTagDotUser> dot;
	private VideoSDKTagDotUser dot_user;
	private String hidden;
	/**
	 * A String, not a boolean. Its accessors are getIsPassed/setIsPassed, so bean tools see a
	 * property named isPassed.
	 */
	private String isPassed;
	private String modified;
	private String size;
	private String title;
	/**
	 * A plain string here, whereas VideoSDKDgMsg keeps its user as a VideoSDKDgUser object.
	 */
	private String user;
	private String v;
	/**
	 * v and __v are separate strings; setting one never changes the other.
	 */
	private String __v;
	private String _id;

	public VideoSDKTagApp getApp() {
		return app;
	}

	public int getAuto_hidden() {
		return auto_hidden;
	}

	public VideoSDKTagCardPic getCardPic() {
		return cardPic;
	}

	public String getCat() {
		return cat;
	}

	public String getColor() {
		return color;
	}

	public String getCreated() {
		return created;
	}

	public VideoSDKTagDg getDg() {
		return dg;
	}

	public List<VideoSDKTagDotUser> getDot() {
		return dot;
	}

	public VideoSDKTagDotUser getDot_user() {
		return dot_user;
	}

	public String getHidden() {
		return hidden;
	}

	public String getIsPassed() {
		return isPassed;
	}

	public String getModified() {
		return modified;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public String getUser() {
		return user;
	}

	public String getV() {
		return v;
	}

	public String get__v() {
		return __v;
	}

	public String get_id() {
		return _id;
	}

	public void setApp(VideoSDKTagApp app) {
		this.app = app;
	}

	public void setAuto_hidden(int auto_hidden) {
		this.auto_hidden = auto_hidden;
	}

	public void setCardPic(VideoSDKTagCardPic cardPic) {
		this.cardPic = cardPic;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDg(VideoSDKTagDg dg) {
		this.dg = dg;
	}

	public void setDot(List<VideoSDKTagDotUser> dot) {
		this.dot = dot;
	}

	public void setDot_user(VideoSDKTagDotUser dot_user) {
		this.dot_user = dot_user;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setIsPassed(String isPassed) {
		this.isPassed = isPassed;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setV(String v) {
		this.v = v;
	}

	public void set__v(String __v) {
		this.__v = __v;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}

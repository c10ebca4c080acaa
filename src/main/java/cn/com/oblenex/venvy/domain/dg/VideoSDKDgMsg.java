/*
 * Serializable record joining one card, one goods object, one user, lists of links and pictures,
 * and string fields for category, description, favourite count, title and id. Accessors read and
 * write fields directly, and _id is reachable through two pairs of accessors.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.io.Serializable;
import java.util.List;

public class VideoSDKDgMsg implements Serializable {
	/**
	 * VideoSDKTagDg and VideoSDKTagMsg declare the same serialVersionUID value. Each class's
	 * serial form is checked separately, so sharing the number does not link them.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	/**
	 * Despite the plural name this holds a single VideoSDKDgCard, which itself carries the list of
	 * pictures.
	 */
	private VideoSDKDgCard cards;
	private String cat;
	private String desc;
	/**
	 * Kept as a string, so the count must be parsed before any arithmetic.
	 */
	private String favNum;
	private VideoSDKDgGood goods;
	private String _id;
	private List<VideoSDKDgLink> link;
	private List<VideoSDKDgPic> pic;
	private String title;
	private VideoSDKDgUser user;

	public VideoSDKDgCard getCards() {
		return cards;
	}

	public String getCat() {
		return cat;
	}

	public String getDesc() {
		return desc;
	}

	public String getFavNum() {
		return favNum;
	}

	public VideoSDKDgGood getGoods() {
		return goods;
	}

	public String get_id() {
		return _id;
	}

	public List<VideoSDKDgLink> getLink() {
		return link;
	}

	public List<VideoSDKDgPic> getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public VideoSDKDgUser getUser() {
		return user;
	}

	public void setCards(VideoSDKDgCard cards) {
		this.cards = cards;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}

	public void setGoods(VideoSDKDgGood goods) {
		this.goods = goods;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setLink(List<VideoSDKDgLink> link) {
		this.link = link;
	}

	public void setPic(List<VideoSDKDgPic> pic) {
		this.pic = pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(VideoSDKDgUser user) {
		this.user = user;
	}

	/**
	 * getId/setId are second accessors for the same _id field as get_id/set_id; a write through
	 * either one is seen by both.
	 */
	public String getId() {
		return _id;
	}

	public void setId(String _id) {
		this._id = _id;
	}

}

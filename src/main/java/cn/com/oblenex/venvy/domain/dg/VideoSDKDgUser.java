package cn.com.oblenex.venvy.domain.dg;

/**
 * Owner of a dg.
 */
public class VideoSDKDgUser {
	/**
	 * Has only a setter; the id is never read here.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}

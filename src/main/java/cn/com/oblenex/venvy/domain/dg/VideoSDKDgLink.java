package cn.com.oblenex.venvy.domain.dg;

/**
 * A link of a dg: its name, url, id and click count.
 */
public class VideoSDKDgLink {
	private String name;
	private String url;
	private String id;
	/**
	 * The click count is kept as a string; parse it before doing arithmetic.
	 */
	private String click;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setClick(String click) {
		this.click = click;
	}
}

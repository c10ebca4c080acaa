package com.fenrotia.resource.jsonbean;

/**
 * Picture entry of the main, category and related lists; favourite "0" means not collected.
 */
public class MainListPic {
	private String id;
	private String url;
	private String title;//标题
	/**
	 * Text flag, so compare with "0" for not collected.
	 */
	private String favourite;//收藏标记

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getFavourite() {
		return favourite;
	}

	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}
}

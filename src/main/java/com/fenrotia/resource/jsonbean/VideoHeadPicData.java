package com.fenrotia.resource.jsonbean;

/**
 * One carousel page: the id it opens, its image and its title.
 */
public class VideoHeadPicData {
	/**
	 * Unlike the other beans it has setters, so its fields can change after creation.
	 */
	private String typeid;
	private String url;
	private String name;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package com.fenrotia.resource.jsonbean;

/**
 * Equipment item of a detail: shop item id, name, picture and shop url.
 */
public class EquipData {
	/**
	 * Names copy the reply keys, underscores included, so they are filled by name.
	 */
	private String item_id;
	private String title;
	private String image_default_id;//图片
	private String url;//商城链接

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_default_id() {
		return image_default_id;
	}

	public String getUrl() {
		return url;
	}
}

package com.fenrotia.resource.jsonbean;

/**
 * Flat picture entry of the search, album, collection, history and purchase lists; downLoad starts false.
 */
public class CommonPic {
	private String id;
	private String title;//标题
	private String url;
	private String imagetype;//文件格式
	private String create_times;//购买时间
	private String flg;//1大 2中 3小
	/**
	 * A client-side mark that stays false until setDownLoad is called.
	 */
	private boolean downLoad;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImagetype() {
		return imagetype;
	}

	public String getCreate_times() {
		return create_times;
	}

	public String getFlg() {
		return flg;
	}

	public boolean isDownLoad() {
		return downLoad;
	}

	public void setDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}
}

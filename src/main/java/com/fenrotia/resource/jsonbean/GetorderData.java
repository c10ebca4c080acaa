/*
 * Read-only subscribed channel holding its subscription id, channel name and image url, all as
 * strings.
 */
package com.fenrotia.resource.jsonbean;

/**
 * One subscribed channel from Getorder.
 */
public class GetorderData {
	private String subscribe_id;
	private String classname;//频道名称
	private String imgurl;

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public String getClassname() {
		return classname;
	}

	public String getImgurl() {
		return imgurl;
	}
}

/*
 * Defines string constants, each naming one item of a user's profile, such as account, dates,
 * status, contact, personal and location fields. Nothing is computed here. All nineteen values are
 * distinct dotted names, so code that stores user data under these names gets one separate slot
 * per field.
 */
package com.fenrotia.resource.common;

public class UserInfo {
	public static final String USERNAME = "com.fenrotia.video.common.UserInfo.username";
	public static final String PASSWORD = "com.fenrotia.video.common.UserInfo.password";
	public static final String ID = "com.fenrotia.video.common.UserInfo.id";
	public static final String CREATEDATE = "com.fenrotia.video.common.UserInfo.createdate";
	public static final String EDNDATE = "com.fenrotia.video.common.UserInfo.enddate";
	public static final String STATUS = "com.fenrotia.video.common.UserInfo.status";
	public static final String NICKNAME = "com.fenrotia.video.common.UserInfo.nickname";
	public static final String SEX = "com.fenrotia.video.common.UserInfo.sex";
	public static final String PHOTO = "com.fenrotia.video.common.UserInfo.photo";
	public static final String EMAIL = "com.fenrotia.video.common.UserInfo.email";
	/**
	 * The six city and province constants carry a different dotted prefix from the others, so code
	 * matching on these strings must use the exact full value.
	 */
	public static final String CITY_NAME="com.fenrotia.resource.common.UserInfo.city_name";//城市名字
	public static final String CITY_NUM="com.fenrotia.resource.common.UserInfo.city_num";//城市代号
	public static final String CITY_ID="com.fenrotia.resource.common.UserInfo.city_id";
	public static final String PROVINCE_NAME="com.fenrotia.resource.common.UserInfo.province_name";//省份名字
	public static final String PROVINCE_NUM="com.fenrotia.resource.common.UserInfo.province_num";//省份代号
	public static final String PROVINCE_ID="com.fenrotia.resource.common.UserInfo.province_id";
	public static final String MOBILE="com.fenrotia.video.common.UserInfo.mobile";
	public static final String HOME="com.fenrotia.video.common.UserInfo.home";
	public static final  String BIRTH="com.fenrotia.video.common.UserInfo.birth";
}

/*
 * Read-only user profile of eleven string fields, one getter each. Compared with LoginInfo it adds
 * truename, province and city and names the picture and birth date differently. Province and city
 * stay as text, so a lookup is needed to show them by name.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A user record as getUserInfoById returns it; province and city are area.json ids.
 */
public class LoginInfoById {
	private String id;
	private String truename;//真实姓名
	private String dateofbirth;//yyyy-MM-dd
	private String sex;//0女 1男
	private String nickname;
	private String avatar;//头像
	private String password;
	private String mobile;
	private String email;
	private String province;
	private String city;

	public String getId() {
		return id;
	}

	public String getTruename() {
		return truename;
	}

	public String getDateofbirth() {
		return dateofbirth;
	}

	public String getSex() {
		return sex;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}

/*
 * Read-only user record of twelve string fields, each with one getter and no setters. Dates,
 * status and sex stay as text, so callers must parse or compare them themselves. The names differ
 * from LoginInfoById (photo versus avatar, birth versus dateofbirth), so the two types do not map
 * field by field.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A user record as the login, register and bind replies return it (querry[0]); every field is text.
 */
public class LoginInfo {
	private String id;
	private String username;
	private String password;
	private String birth;
	private String sex;
	private String status;
	private String nickname;
	private String createdate;
	private String enddate;
	private String photo;
	private String mobile;
	private String email;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getBirth() {
		return birth;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}

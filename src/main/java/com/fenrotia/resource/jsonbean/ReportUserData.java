package com.fenrotia.resource.jsonbean;

/**
 * The reported member (VideoMemberInfo): avatar and name.
 */
public class ReportUserData {
	/**
	 * pic is the avatar; both getters return null when it is unset.
	 */
	private String pic;//头像
	private String username;

	public String getPic() {
		return pic;
	}

	public String getUsername() {
		return username;
	}
}

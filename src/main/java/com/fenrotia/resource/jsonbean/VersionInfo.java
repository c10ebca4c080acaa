package com.fenrotia.resource.jsonbean;

/**
 * The newest app version from update_version: its version code and the APK url.
 */
public class VersionInfo {
	/**
	 * versioncde is 0 and url is null when never set.
	 */
	private int versioncde;//版本号
	private String url;//下载地址

	public int getVersioncde() {
		return versioncde;
	}

	public String getUrl() {
		return url;
	}
}

/*
 * Holds one quality entry: its secured url, its resolution label and its id, all as strings. The
 * url and resolution can be read back, and the id is set only.
 */
package cn.com.oblenex.venvy.domain.netsource;

/**
 * One quality of a quality list: its url and resolution.
 */
public class VideoSDKNetSourceUrl {
	private String securityUrl;
	private String resolution;
	private String id;

	public String getSecurityUrl() {
		return securityUrl;
	}

	public String getResolution() {
		return resolution;
	}

	public void setSecurityUrl(String securityUrl) {
		this.securityUrl = securityUrl;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setId(String id) {
		this.id = id;
	}
}

/*
 * Holds one shop good of a dg: its price, original and parsed urls, and status, all as strings.
 * Only the original url can be read back.
 */
package cn.com.oblenex.venvy.domain.dg;

/**
 * Goods of a shop dg.
 */
public class VideoSDKDgGood {
	private String price;
	/**
	 * This is the url as given, and parsedUrl is held beside it.
	 */
	private String originUrl;
	private String parsedUrl;
	private String status;

	public String getOriginUrl() {
		return originUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public void setParsedUrl(String parsedUrl) {
		this.parsedUrl = parsedUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

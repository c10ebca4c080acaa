package cn.com.oblenex.venvy.domain.parse;

/**
 * Reply to a page parse: a status and the parsed message.
 */
public class VideoSDKParseBean {
	private int status;
	/**
	 * Check for 0 before relying on msg.
	 */
	private VideoSDKParseMsg msg;

	public int getStatus() {
		return status;
	}

	public VideoSDKParseMsg getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(VideoSDKParseMsg msg) {
		this.msg = msg;
	}
}

package cn.com.oblenex.venvy.domain.dg;

/**
 * Reply to a dg request: a status and, for status 0, the message.
 */
public class VideoSDKDgBean {
	/**
	 * Compare with 0 before reading msg.
	 */
	private int status;
	private VideoSDKDgMsg msg;

	public int getStatus() {
		return status;
	}

	public VideoSDKDgMsg getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(VideoSDKDgMsg msg) {
		this.msg = msg;
	}
}

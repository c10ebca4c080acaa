package cn.com.oblenex.venvy.domain.news;

/**
 * Reply to a video registration: a status and, for status 0, the video.
 */
public class VideoSDKNewBean {
	/**
	 * 0 means msg holds the registered video.
	 */
	private int status;
	private VideoSDKMsgNew msg;

	public int getStatus() {
		return status;
	}

	public VideoSDKMsgNew getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(VideoSDKMsgNew msg) {
		this.msg = msg;
	}
}

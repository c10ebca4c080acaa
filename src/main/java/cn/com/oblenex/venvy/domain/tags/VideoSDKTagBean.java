package cn.com.oblenex.venvy.domain.tags;

import java.util.List;

/**
 * Tag request reply: a status and the tag messages.
 */
public class VideoSDKTagBean {
	private int status;
	/**
	 * Null until setMsg is called; check it before iterating.
	 */
	private List<VideoSDKTagMsg> msg;

	public int getStatus() {
		return status;
	}

	public List<VideoSDKTagMsg> getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(List<VideoSDKTagMsg> msg) {
		this.msg = msg;
	}
}

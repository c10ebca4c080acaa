package com.fenrotia.resource.jsonbean;

/**
 * One system message; spread (expanded) and choose (marked) are kept on the client only.
 */
public class Msglist {
	private String id;
	private String content;
	private String createtime;
	/**
	 * Client-side state, kept per object while the list is held.
	 */
	private boolean spread;//是否展开
	private boolean choose;//是否选中

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public boolean isSpread() {
		return spread;
	}

	public void setSpread(boolean spread) {
		this.spread = spread;
	}

	public boolean isChoose() {
		return choose;
	}
}

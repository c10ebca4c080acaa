package com.fenrotia.resource.jsonbean;

/**
 * Video kind (Sckind); select is the filter screen's tick.
 */
public class VideoKind {
	private String id;
	private String name;
	/**
	 * select starts false and changes only through setSelect.
	 */
	private boolean select;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

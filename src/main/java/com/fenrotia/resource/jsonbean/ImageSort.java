package com.fenrotia.resource.jsonbean;

/**
 * Picture or video category (SccategoryImage / SccategoryVideo); select is the filter screen's tick.
 */
public class ImageSort {
	private String id;
	private String name;
	/**
	 * The filter screen's tick, false on every new object.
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

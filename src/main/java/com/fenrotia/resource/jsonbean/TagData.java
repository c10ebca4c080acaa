package com.fenrotia.resource.jsonbean;

/**
 * A tag of a detail.
 */
public class TagData {
	/**
	 * getName returns null when the name was never set.
	 */
	private String name;

	public String getName() {
		return name;
	}
}

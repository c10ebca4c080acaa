package com.fenrotia.resource.jsonbean;

import java.util.List;

/**
 * SYPIC querry: one page of pictures and the total count.
 */
public class MainListPicResult {
	private List<MainListPic> data;
	/**
	 * Total over all pages, as text, not the size of data.
	 */
	private String count;//总数

	public List<MainListPic> getData() {
		return data;
	}

	public String getCount() {
		return count;
	}
}

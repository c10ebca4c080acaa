/*
 * Adapts a list of CommonPic items to rows of list_resource_pic: bindView returns the recycled row
 * when one is given and otherwise inflates a new one, and it sets no item data on the row.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonPic;

import java.util.List;

/**
 * 浏览列表适配器
 */
public class BrowsePicAdapter extends BaseListAdapter<CommonPic> {

	
	public BrowsePicAdapter(Context context, List<CommonPic> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.list_resource_pic, null);
		}
		
		return convertView;
	}

}

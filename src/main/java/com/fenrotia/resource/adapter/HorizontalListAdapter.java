/*
 * Binds EquipData items to list_equip rows, loading each item's URL into the image and its title
 * into the text, with no click handling. bindView reuses convertView when present and inflates a
 * new row otherwise, using the inflater and list held by BaseListAdapter.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.EquipData;

import java.util.List;

/**
 * 横向listView适配器
 */
public class HorizontalListAdapter extends BaseListAdapter<EquipData> {

	public HorizontalListAdapter(Context context, List<EquipData> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_equip, null);
		}
		TextView tv_equipName = (TextView) convertView.findViewById(R.id.tv_equipName);
		ImageView iv_equip = (ImageView) convertView.findViewById(R.id.iv_equip);
		// The URL is given to the loader without an emptiness check.
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_equip);
		tv_equipName.setText(list.get(position).getTitle());
		return convertView;
	}

}

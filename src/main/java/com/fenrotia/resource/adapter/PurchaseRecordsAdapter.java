/*
 * Binds purchase records into rows that show a cover image loaded by URL, a file name and a
 * creation time. The adapter also holds a boolean flag, true at start, which the owner can set and
 * read.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.Buylist;

import java.util.List;

public class PurchaseRecordsAdapter extends BaseListAdapter<Buylist> {

	private boolean flag = true;

	public PurchaseRecordsAdapter(
			Context context, List<Buylist> list) {
		super(context, list);
	}

	public void setIsFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getIsFlag() {
		return flag;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.purchase_records_item, null);
		}
		ImageView video_bg = (ImageView) convertView
				.findViewById(R.id.video_bg);
		// The cover image is requested on every bind, so a recycled row gets the current record's
		// image URL.
		ImageLoader.getInstance().displayImage(list.get(position)
				.getImageurl(), video_bg);
		TextView movie_name = (TextView) convertView
				.findViewById(R.id.movie_name);
		movie_name.setText(list.get(position).getFilename());
		TextView movie_date = (TextView) convertView
				.findViewById(R.id.moive_date);
		// The creation time is shown exactly as the record supplies it, with no formatting here.
		movie_date.setText(list.get(position).getCreatetime());
		return convertView;
	}

}

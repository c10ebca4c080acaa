/*
 * Fills grid cells for search results with each CommonVideo's image, title and like text. Tapping
 * a cell opens VideoPlayActivity with that entry's video id and image URL.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

import java.util.List;

public class SearchVideoAdapter extends BaseListAdapter<CommonVideo> {

	public SearchVideoAdapter(Context mContext, List<CommonVideo> classInfo) {
		super(mContext, classInfo);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; the image, name, like text and click listener are
		// all set again on every bind.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.grid_resource_video, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_buyTime = (TextView) convertView
				.findViewById(R.id.tv_buyTime);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_conllect = (TextView) convertView
				.findViewById(R.id.tv_conllect);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		tv_name.setText(list.get(position).getTitle());
		tv_conllect.setText(list.get(position).getLike());

		// The listener captures the final position and looks up the entry only when the cell is
		// tapped.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 跳转
				intent.setClass(mContext, VideoPlayActivity.class);
				// Extras are looked up by these exact key strings, so renaming a key means
				// changing it wherever VideoPlayActivity reads it too.
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id",
						list.get(position).getScvideoid());
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url",
						list.get(position).getUrl());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}

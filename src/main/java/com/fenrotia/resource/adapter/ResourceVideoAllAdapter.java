/*
 * Binds each MainListVideo entry to a grid cell showing its image, title and like text. Tapping
 * the cell opens VideoPlayActivity with the entry's video id and image URL. The list and inflater
 * come from BaseListAdapter through the constructor's super call, and bindView fills one position
 * at a time.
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
import com.fenrotia.resource.jsonbean.MainListVideo;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

import java.util.List;

public class ResourceVideoAllAdapter extends BaseListAdapter<MainListVideo> {

	public ResourceVideoAllAdapter(Context mContext,
			List<MainListVideo> classInfo) {
		super(mContext, classInfo);
	}

	@Override
	public View bindView(final int position, View convertView,
			ViewGroup parent) {
		// A non-null convertView is a recycled cell; every field and the click listener are set
		// again below, so nothing from the cell's former position stays visible.
		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.grid_resource_video_left, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getTitle());

		TextView tv_conllect = (TextView) convertView
				.findViewById(R.id.tv_conllect);
		tv_conllect.setText(list.get(position).getLike());
		// position is final and captured by the listener, so list.get(position) is read when the
		// cell is tapped, not when it is bound.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 跳转
				intent.setClass(mContext, VideoPlayActivity.class);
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

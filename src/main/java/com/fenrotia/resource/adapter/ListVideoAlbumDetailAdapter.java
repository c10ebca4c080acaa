/*
 * Binds video entries into rows that show a thumbnail loaded by URL through Universal Image
 * Loader, a title and a like count. Tapping a row starts VideoPlayActivity. The tap passes the
 * video id and the thumbnail URL as intent extras under fixed string keys, and the player has to
 * read those same key names.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

import java.util.List;

public class ListVideoAlbumDetailAdapter extends BaseListAdapter<CommonVideo> {

	public ListVideoAlbumDetailAdapter(Context context,
			List<CommonVideo> list) {
		super(context, list);

	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_resource_video_left, null);
		}

		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		// The image is requested again on every bind, so a recycled row is pointed at the current
		// item's URL instead of the old one.
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_pic);

		// 名字
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getTitle());

		// 收藏
		TextView tv_conllect = (TextView) convertView.findViewById(R.id.tv_conllect);
		tv_conllect.setText(list.get(position).getLike());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The click handler captures position as final, so it reads the item at that index
				// at the moment of the tap.
				intent.setClass(mContext, VideoPlayActivity.class);
				// 传入视频的id
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id", list.get(position).getScvideoid());
				// 传入图片的网址
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url", list.get(position).getUrl());

				// mContext starts the activity directly, so the adapter relies on the context it
				// was given being able to launch activities.
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}

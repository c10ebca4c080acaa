/*
 * Shows each AlbumVideo as a row from item_video_original_other_list with its image and name, and
 * opens AlbumListVideoDetailActivity on tap. The layout's time, play button and label parts are
 * hidden on every bind. bindView reuses a recycled row or inflates a new one, using the inflater,
 * list and context held by BaseListAdapter.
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
import com.fenrotia.resource.jsonbean.AlbumVideo;
import com.fenrotia.resource.ui.album.AlbumListVideoDetailActivity;

import java.util.List;

/**
 * 视频专辑列表适配器
 */
public class AlbumListVideoAdapter extends BaseListAdapter<AlbumVideo> {

	public AlbumListVideoAdapter(Context context, List<AlbumVideo> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_video_original_other_list, null);
		}
		// Unlike the picture album adapter, this one passes the image URL to the loader without an
		// emptiness check.
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		ImageView iv_playbtn = (ImageView) convertView.findViewById(R.id.iv_playbtn);

		// 加载图片
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_pic);

		// 标题
		tv_title.setText(list.get(position).getName());
		// 播放时间
		tv_time.setVisibility(View.GONE);
		// 播放按钮
		iv_playbtn.setVisibility(View.GONE);
		// 标签布局
		convertView.findViewById(R.id.ll_label).setVisibility(View.GONE);

		// listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the same three extras as the picture album adapter, alumId, alumUrl and
				// alumTitle. They are taken from the item at the position captured in this bind.
				Intent intent = new Intent();
				intent.setClass(mContext, AlbumListVideoDetailActivity.class);
				intent.putExtra("alumId", list.get(position).getId());
				intent.putExtra("alumUrl", list.get(position).getUrl());
				intent.putExtra("alumTitle", list.get(position).getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}

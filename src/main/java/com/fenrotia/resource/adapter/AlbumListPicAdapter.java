/*
 * Shows each AlbumPic as a row from list_resource_pic with its image and name, and opens
 * AlbumListPicDetailActivity for the tapped album. The list, inflater and context used here come
 * from BaseListAdapter. bindView reuses a recycled row when it is given one and inflates a new row
 * only when convertView is null.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.AlbumPic;
import com.fenrotia.resource.ui.album.AlbumListPicDetailActivity;

import java.util.List;

/**
 * 图集列表适配器
 */
public class AlbumListPicAdapter extends BaseListAdapter<AlbumPic> {

	public AlbumListPicAdapter(Context context, List<AlbumPic> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.list_resource_pic, null);
		}
		ImageView iv_picBg = (ImageView) convertView.findViewById(R.id.iv_picBg);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

		// 加载图片
		if (!Tool.isEmpty(list.get(position).getUrl()))
			ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_picBg);

		// 标题
		tv_name.setText(list.get(position).getName());

		// listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured at each bind and the listener is replaced on every bind, so
				// a recycled row opens the item it shows now. The id, URL and name are sent under
				// the keys alumId, alumUrl and alumTitle.
				Intent intent = new Intent();
				intent.setClass(mContext, AlbumListPicDetailActivity.class);
				intent.putExtra("alumId", list.get(position).getId());
				intent.putExtra("alumUrl", list.get(position).getUrl());
				intent.putExtra("alumTitle", list.get(position).getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}

/*
 * Shows the pictures of an album (CommonPic) as grid_album cells with an image and a title, and
 * opens PictureDetailActivity for the tapped picture. The play icon of that layout is hidden in
 * every cell.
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
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;

import java.util.List;

/**
 * 图集详情界面图片列表
 */
public class ListPicAlbumDetailAdapter extends BaseListAdapter<CommonPic> {

	public ListPicAlbumDetailAdapter(Context context, List<CommonPic> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.grid_album, null);
		}

		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(list.get(position).getTitle());
		convertView.findViewById(R.id.iv_play).setVisibility(View.GONE);

		// listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(mContext, PictureDetailActivity.class);
				// The picture id is sent under this exact class-qualified string key. It is taken
				// from the item at the position captured in this bind, so a recycled cell opens
				// the picture it shows now.
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data",
						list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}

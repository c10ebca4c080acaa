/*
 * Search results as rows of picture and title. bindView reuses recycled rows, has the shared image
 * loader fetch each picture, and sets a click handler that opens the picture detail screen with
 * the item's id.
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
 * 搜索结果图片列表: picture and title; a tap opens the picture detail.
 */
public class SearchPicPicAdapter extends BaseListAdapter<CommonPic> {

	public SearchPicPicAdapter(Context context, List<CommonPic> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.list_resource_pic, null);
		}
		ImageView iv_picBg = (ImageView) convertView.findViewById(R.id.iv_picBg);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Uses the image loader configured in MyApplication, so memory and disk caching apply
		// without options here.
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_picBg);
		tv_name.setText(list.get(position).getTitle());
		// Replaced on every bind, since a recycled row still holds the handler of its previous
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PictureDetailActivity.class);
				// The detail screen must read this same extra name. The list is read again at tap
				// time, so it returns whatever item then sits at that index.
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data",
						list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}

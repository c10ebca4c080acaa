/*
 * Binds related pictures into rows and loads each item's URL into the row image through Universal
 * Image Loader. A row is inflated only when the list passes no convertView to reuse.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.RelatedPic;

import java.util.List;

public class PictureDatailRelatedAdapter extends BaseListAdapter<RelatedPic> {

	public PictureDatailRelatedAdapter(Context context,
			List<RelatedPic> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_picture_detail_related, null);
		}

		//图片
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		// The image is requested on every bind, so a recycled row is pointed at the current item's
		// URL.
		ImageLoader.getInstance()
				.displayImage(list.get(position).getUrl(), iv_pic);
		
		//标题
		TextView view = (TextView) convertView.findViewById(R.id.tv_title);
		
		

		return convertView;
	}
}

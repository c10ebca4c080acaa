/*
 * Binds RelatedScVideo entries to rows of the list_video_play_related layout. It loads each
 * entry's image URL into the picture view through the shared ImageLoader instance. It attaches no
 * click listener to the rows.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.RelatedScVideo;

import java.util.List;

public class VideoPlayRelatedAdapter extends BaseListAdapter<RelatedScVideo> {

	public VideoPlayRelatedAdapter(Context mContext,
			List<RelatedScVideo> classInfo) {
		super(mContext, classInfo);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; otherwise the recycled
		// row gets the new image.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.list_video_play_related, null);
		}
		// 照片
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		// 名称
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		return convertView;
	}

}

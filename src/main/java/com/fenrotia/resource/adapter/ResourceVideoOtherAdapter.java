/*
 * Binds MainListVideo entries to rows with an image, a title, a share button and a favourite
 * checkbox. Tapping the row opens VideoPlayActivity, and tapping share opens ShareActivity with a
 * formatted link. Tapping the checkbox hands the row position to the caller's CallBackListener.
 * The adapter never changes the favourite value itself, so the checkbox shows a state from the
 * data only when the row is bound again.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.MainListVideo;
import com.fenrotia.resource.ui.ShareActivity;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

import java.util.List;

public class ResourceVideoOtherAdapter extends BaseListAdapter<MainListVideo> {
	// 类别id
	private int classId;
	private CallBackListener mCallBackListener;

	/**
	 * Lets the owning screen carry out the favourite action for a row position; each checkbox
	 * click calls exactly one of these two methods.
	 */
	public interface CallBackListener {
		/** 添加收藏 */
		public void clickAddCollect(int position);

		/** 取消收藏 */
		public void clickCancelCollect(int position);
	}

	public ResourceVideoOtherAdapter(Context mContext, int classId,
			List<MainListVideo> classInfo,
			CallBackListener mCallBackListener) {
		super(mContext, classInfo);
		this.mCallBackListener = mCallBackListener;
		this.classId = classId;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.item_video_original_other_list, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		tv_title.setText(list.get(position).getTitle());
		// The layout has a time field, but this list hides it on every row.
		tv_time.setVisibility(View.GONE);

		ImageView iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转
				Intent intent = new Intent();
				intent.setClass(mContext, ShareActivity.class);
				// The share_url_video string is used as a String.format pattern, with the entry's
				// video id as its only argument.
				String str_url = String.format(mContext.getResources()
						.getString(R.string.share_url_video),
						list.get(position).getScvideoid());
				String str_title = list.get(position).getTitle();
				// These keys use the com.fenrotia.video prefix rather than com.fenrotia.resource and must
				// match what ShareActivity reads.
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_title", str_title);
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url", str_url);
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url_img", list.get(position)
						.getUrl());
				mContext.startActivity(intent);
			}
		});

		final CheckBox cb_collect = (CheckBox) convertView
				.findViewById(R.id.cb_collect);
		// Only the exact string "0" counts as not favourited; any other value, such as "1" or "",
		// shows the box checked.
		if (list.get(position).getFavourite().equals("0")) {
			cb_collect.setChecked(false);
		} else {
			cb_collect.setChecked(true);
		}
		cb_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice follows the model's favourite value, not cb_collect's checked state,
				// which the click has already toggled. With favourite "0" the caller gets
				// clickAddCollect; with any other value it gets clickCancelCollect.
				if (list.get(position).getFavourite().equals("0")) {
					mCallBackListener.clickAddCollect(position);
				} else {
					mCallBackListener.clickCancelCollect(position);
				}
			}
		});

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 跳转
				intent.setClass(mContext, VideoPlayActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id", list
						.get(position).getScvideoid());
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url", list
						.get(position).getUrl());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}

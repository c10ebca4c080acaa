/*
 * Binds picture items to list rows with a background image, title, share button and favourite
 * checkbox, reusing recycled row views. Taps on the row and on the checkbox go to the
 * CallBackListener, which decides what opening, adding or cancelling does. Sharing is handled here
 * by starting ShareActivity with the item's title, a share URL built from its id, and its image
 * URL.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.MainListPic;
import com.fenrotia.resource.ui.ShareActivity;

import java.util.List;

public class ResourcePictureAdapter extends BaseListAdapter<MainListPic> {

	private CallBackListener mCallBackListener;

	public interface CallBackListener {
		void clickAddCollect(int position);

		void clickCancelCollect(int position);

		void clickItem(int position);
	}

	public ResourcePictureAdapter(Context context, List<MainListPic> list, CallBackListener callBackListener) {
		super(context, list);
		this.mCallBackListener = callBackListener;
	}

	@Override
	public View bindView(final int position, View view, ViewGroup viewGroup) {
		View convertView;
		if (view == null) {
			convertView = mInflater.inflate(R.layout.list_resource_main_pic, null);
		} else {
			convertView = view;
		}
		ImageView iv_picBg = (ImageView) convertView.findViewById(R.id.iv_picBg);
		// An empty URL still goes through the loader with null instead of skipping the call, so a
		// recycled row's ImageView is handled for the empty case too.
		if (!Tool.isEmpty(list.get(position).getUrl())) {
			ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_picBg);
		} else {
			ImageLoader.getInstance().displayImage(null, iv_picBg);
		}
		final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getTitle());
		ImageView iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ShareActivity.class);
				// The share link comes from a string resource pattern filled with the item id.
				String url = String.format(mContext.getResources().getString(R.string.share_url_picture),
						list.get(position).getId());
				String title = list.get(position).getTitle();
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_title", title);
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url", url);
				intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url_img", list.get(position).getUrl());
				mContext.startActivity(intent);
			}
		});
		final CheckBox cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
		// Only "0" leaves the box unchecked, and any other value checks it. A null favourite value
		// throws here.
		if (list.get(position).getFavourite().equals("0")) {
			cb_collect.setChecked(false);
		} else {
			cb_collect.setChecked(true);
		}
		cb_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A checkbox toggles itself on tap. When offline, the rebind puts the box back to
				// the stored favourite value, but the callback below still runs.
				if (!hasInternet()) {
					notifyDataSetChanged();
				}
				// The action is chosen from the stored favourite value, not from the box's new
				// checked state.
				if (list.get(position).getFavourite().equals("0")) {
					mCallBackListener.clickAddCollect(position);
				} else {
					mCallBackListener.clickCancelCollect(position);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBackListener.clickItem(position);
			}
		});
		return convertView;
	}

	/**
	 * Protected, so subclasses can replace the connectivity check used by the favourite tap.
	 */
	protected boolean hasInternet() {
		return NetworkTools.isNetworkAvailable(mContext);
	}

}

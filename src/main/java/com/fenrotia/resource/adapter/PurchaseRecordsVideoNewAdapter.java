/*
 * Shows purchased videos as grid rows and lets a row download its video through DLManager with a
 * progress overlay, with no limit on how many downloads run at once. getView inflates a fresh row
 * on every call and hides the download button for items already marked downloaded. downloadVideo
 * finds the row currently on screen through the grid and toggles it by DownloadPercentView status:
 * 1 or 4 starts a download and sets 3, and 3 stops it and sets 4. Tapping the row opens
 * VideoPlayActivity for the item.
 */
package com.fenrotia.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.ui.video.VideoPlayActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.view.DownloadPercentView;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.List;

public class PurchaseRecordsVideoNewAdapter extends BaseAdapter {

	private String Tag = "download_view";
	private int iNum = 0;
	private List<CommonVideo> list;
	private Context mContext;
	private GridViewWithHeaderAndFooter lv;
	private LayoutInflater mLayoutInflater;

	public PurchaseRecordsVideoNewAdapter(Context context,
			List<CommonVideo> list, GridViewWithHeaderAndFooter lv) {
		this.lv = lv;
		this.list = list;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View convertView;
		// The recycled view is never reused, so each call builds a new row whose download widgets
		// start from the layout's defaults.
		convertView = mLayoutInflater.inflate(
				R.layout.grid_purchase_records_video, null);
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_buyTime = (TextView) convertView
				.findViewById(R.id.tv_buyTime);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_conllect = (TextView) convertView
				.findViewById(R.id.tv_conllect);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		tv_name.setText(list.get(position).getTitle());
		ImageView iv_download = (ImageView) convertView
				.findViewById(R.id.iv_download);
		DownloadPercentView mDownloadPercentView = (DownloadPercentView) convertView
				.findViewById(R.id.downloadView);
		View view_downLoadBg = convertView.findViewById(R.id.view_downLoadBg);
		view_downLoadBg.setTag(position);
		// Items already downloaded lose the download button, so only the row tap remains for them.
		if (list.get(position).isDownLoad()) {
			iv_download.setVisibility(View.GONE);
		} else {
			iv_download.setVisibility(View.VISIBLE);
		}
		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadVideo(position);
			}
		});
		mDownloadPercentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadVideo(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The player gets the item's video id and image URL as extras.
				Intent intent = new Intent();
				intent.setClass(mContext, VideoPlayActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id",
						list.get(position).getScvideoid());
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url", list
						.get(position).getUrl());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the title from adding directories to the save path by turning both slash kinds into
	 * underscores.
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	private void downloadVideo(final int position) {
		// The grid only holds children for visible rows, so the index is relative to the first
		// visible one. With position 12 and first visible 10, child 2 is used. A row scrolled off
		// screen gives null, and findViewById then throws.
		View convertView = lv.getChildAt(position - lv.getFirstVisiblePosition());
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView) convertView
				.findViewById(R.id.downloadView);
		final View view_downLoadBg = convertView
				.findViewById(R.id.view_downLoadBg);
		// The extension is the substring from the last dot of this URL, so "v.mp4" gives ".mp4".
		final String videoUrl = list.get(position).getSplc();
		String videoType = videoUrl.substring(videoUrl.lastIndexOf("."));
		final String fileName = toFileName(list.get(position).getTitle() + "_"
				+ list.get(position).getScvideoid() + videoType);
		mDownloadPercentView.setVisibility(View.VISIBLE);
		view_downLoadBg.setVisibility(View.VISIBLE);
		final String savePath = SharedPreferencesUtil.getPrefString(
				"com.fenrotia.resource.common.SettingInfo.save_path", "")
				+ "/V播素材/video/";
		if (mDownloadPercentView.getStatus() == 1
				|| mDownloadPercentView.getStatus() == 4) {
			// Status 3 is set before dlStart, so a second tap while downloading goes to the stop
			// branch.
			mDownloadPercentView.setStatus(3);
			DLManager.getInstance(mContext).dlStart(videoUrl, savePath,
					fileName, new DLTaskListener() {
						
						@Override
						public void onProgress(final int progress) {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mDownloadPercentView.setVisibility(View.VISIBLE);
									view_downLoadBg.setVisibility(View.VISIBLE);
									// These calls run on the UI thread with the visibility updates.
									mDownloadPercentView.setStatus(3);
									mDownloadPercentView.setProgress(progress);
								}
							});
						}
						
						@Override
						public void onFinish(File file) {
							super.onFinish(file);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Resets and hides the overlay, then marks the item
									// downloaded. notifyDataSetChanged rebuilds the rows, and the
									// rebuilt row hides its download button.
									mDownloadPercentView.setStatus(1);
									mDownloadPercentView.setVisibility(View.GONE);
									view_downLoadBg.setVisibility(View.GONE);
									list.get(position).setDownLoad(true);
									notifyDataSetChanged();
								}
							});
						}
						
						@Override
						public void onError(final String error) {
							super.onError(error);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Only a message is shown here, and the overlay and status are
									// left as they are.
									Toast.makeText(mContext, error, Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					});
		} else if (mDownloadPercentView.getStatus() == 3) {
			// Status 4 makes the next tap take the start branch and resume through dlStart.
			DLManager.getInstance(mContext).dlStop(videoUrl);
			mDownloadPercentView.setStatus(4);
		}
	}
}

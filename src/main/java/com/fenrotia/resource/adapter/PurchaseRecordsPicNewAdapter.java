/*
 * Shows the same purchased-picture rows on a plain BaseAdapter. It inflates a fresh row on every
 * getView and records each row's progress view, overlay and download icon in maps keyed by list
 * position. A tap on the download icon finds the row's on-screen view through the stored ListView
 * and starts or stops by the progress view's status. The DLTaskListener callbacks then update the
 * widgets through the maps on the Activity thread, so the context must be an Activity. Tapping
 * elsewhere on a row opens the picture detail screen.
 */
package com.fenrotia.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.view.DownloadPercentView;

import java.io.File;
import java.util.List;

public class PurchaseRecordsPicNewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CommonPic> list;
	/**
	 * Holds the overlay view (view_downLoadBg), not the whole row. Like the other two maps it is
	 * keyed by position and overwritten on each getView, so callbacks reach whichever row view was
	 * bound last.
	 */
	private ArrayMap<Integer, View> mViewMap;
	private ArrayMap<Integer, DownloadPercentView> mDownloadPercentViewMap;
	private ArrayMap<Integer, ImageView> mImageViewDownBtnMap;
	private ListView lv;
	private String Tag = "download_view";
	
	public PurchaseRecordsPicNewAdapter(Context context, List<CommonPic> list,ListView lv){
		this.mContext = context;
		this.list = list;
		this.lv = lv;
		mLayoutInflater = LayoutInflater.from(context);
		initMap();
	}
	
	private void initMap(){
		mDownloadPercentViewMap = new ArrayMap<Integer, DownloadPercentView>();
		mViewMap = new ArrayMap<Integer, View>();
		mImageViewDownBtnMap = new ArrayMap<Integer, ImageView>();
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
		// Item ids are simply the positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// convertView is always replaced by a newly inflated row, so no recycled view carries
		// download state to another position; the ViewHolder only groups lookups within this call
		// and is never stored as a tag.
		convertView = mLayoutInflater.inflate(R.layout.list_purchase_records_pic, null);
		
		viewHolder.iv_picBg = (ImageView) convertView.findViewById(R.id.iv_picBg);
		viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tv_buyTime = (TextView) convertView.findViewById(R.id.tv_buyTime);
		
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				viewHolder.iv_picBg);
		viewHolder.tv_name.setText(list.get(position).getTitle());
		
		//下载管理
		viewHolder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
		viewHolder.mDownloadPercentView = (DownloadPercentView) convertView.findViewById(R.id.downloadView);
		mDownloadPercentViewMap.put(position, viewHolder.mDownloadPercentView);
		viewHolder.view_downLoadBg = convertView.findViewById(R.id.view_downLoadBg);
		mViewMap.put(position, viewHolder.view_downLoadBg);
		viewHolder.view_downLoadBg.setTag(position);
		if(list.get(position).isDownLoad()){
			viewHolder.iv_download.setVisibility(View.GONE);
		}else{
			viewHolder.iv_download.setVisibility(View.VISIBLE);
		}
		mImageViewDownBtnMap.put(position, viewHolder.iv_download);
		viewHolder.iv_download.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//取当前可见的列表项视图
				View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
				final ImageView ivDownload = (ImageView) view.findViewById(R.id.iv_download);
				final DownloadPercentView mDownloadPercentView = (DownloadPercentView) view.findViewById(R.id.downloadView);
				final View view_downLoadBg = view.findViewById(R.id.view_downLoadBg);
				final String fileName = list.get(position).getTitle() + "_"+ list.get(position).getId()+"." +list.get(position).getImagetype();
				//显示下载控件
				mDownloadPercentView.setVisibility(View.VISIBLE);
				view_downLoadBg.setVisibility(View.VISIBLE);
				// 获取存放路径
				final String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path","") + "/V播素材/picture/";
				// The start test reads status 1 from the mapped view and status 4 from the
				// on-screen view. Status 1 or 4 starts a download, status 3 stops it, and any
				// other status does nothing.
				if(mDownloadPercentViewMap.get(position).getStatus() == 1 || mDownloadPercentView.getStatus() == 4){
					mDownloadPercentViewMap.get(position).setStatus(3);
					DLManager.getInstance(mContext).dlStart(list.get(position).getUrl(), savePath, fileName, new DLTaskListener(){
						@Override
						public void onProgress(final int progress) {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mDownloadPercentViewMap.get(position).setStatus(3);
									mDownloadPercentViewMap.get(position).setVisibility(View.VISIBLE);
									mViewMap.get(position).setVisibility(View.VISIBLE);
								}
							});
							mDownloadPercentViewMap.get(position).setProgress(progress);
						}
						@Override
						public void onFinish(File file) {
							super.onFinish(file);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mDownloadPercentViewMap.get(position).setVisibility(View.GONE);
									mViewMap.get(position).setVisibility(View.GONE);
									mImageViewDownBtnMap.get(position).setVisibility(View.GONE);
									mDownloadPercentViewMap.get(position).setStatus(1);
								}
							});
						}
						@Override
						public void onError(final String error) {
							super.onError(error);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
								}
							});
						}
					});
					// 正在下载进度
				}else if (mDownloadPercentView.getStatus() == 3) {
					// Status 4 sends the next tap back into the start branch.
					DLManager.getInstance(mContext).dlStop(list.get(position).getUrl());
					mDownloadPercentView.setStatus(4);
				}
			}
		});
		
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PictureDetailActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data",list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_picBg;
		TextView tv_name;
		TextView tv_buyTime;
		ImageView iv_download; 
		DownloadPercentView mDownloadPercentView;
		View view_downLoadBg;
	}
}

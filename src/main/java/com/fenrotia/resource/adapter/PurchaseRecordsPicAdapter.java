/*
 * Lists purchased pictures, each row showing a thumbnail, the title with a size suffix, the
 * purchase time and a download control, and runs each row's download through DLManager. bindView
 * builds or reuses one view per position from mViewMap, wires its click handlers and, on an item's
 * first bind, resumes the progress display when the manager is still downloading its URL. downLoad
 * reads that same cached view, so bindView must have run for the position first. It starts or
 * stops by the DownloadPercentView status, and its DLTaskListener callbacks post widget updates to
 * the Activity thread, which needs mContext to be an Activity.
 */
package com.fenrotia.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.utils.DisplayUtil;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.DownloadPercentView;

import java.io.File;
import java.util.List;

/**
 * 购买记录下载列表
 */
public class PurchaseRecordsPicAdapter extends BaseListAdapter<CommonPic> {

	/**
	 * Holds one inflated row per list position for the adapter's lifetime, so a row keeps its
	 * download widgets' state across rebinds and downLoad can find the row by position alone.
	 */
	private ArrayMap<Integer, View> mViewMap;
	
	public PurchaseRecordsPicAdapter(Context context, List<CommonPic> list,
			ListView lv) {
		super(context, list);
		mViewMap = new ArrayMap<Integer, View>();
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// The passed convertView is ignored: a position with no cached view gets a fresh inflate,
		// and a position with one is rebound in place.
		if(Tool.isEmpty(mViewMap.get(position))){
			view = mInflater.inflate(R.layout.list_purchase_records_pic, null);
			mViewMap.put(position, view);
		}else{
			view = mViewMap.get(position);
		}
		ImageView iv_picBg = (ImageView) view.findViewById(R.id.iv_picBg);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_buyTime = (TextView) view.findViewById(R.id.tv_buyTime);
		// 设置购买时间
		String mStringTime = mContext.getString(R.string.purchase_record_time);
		tv_buyTime.setText(String.format(mStringTime, list.get(position).getCreate_times()));
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_picBg);
		// 图片名称
		String picsize = "";
		// Flg "1", "2" and "3" append 大, 中 and 小 to the title, so title "Sky" with flg "2" shows
		// "Sky(中)"; null or any other value adds nothing.
		if (list.get(position).getFlg() != null) {
			if (list.get(position).getFlg().equals("1")) {
				picsize = "(大)";
			} else if (list.get(position).getFlg().equals("2")) {
				picsize = "(中)";
			} else if (list.get(position).getFlg().equals("3")) {
				picsize = "(小)";
			}
		}
		tv_name.setText(list.get(position).getTitle() + picsize);
		//下载管理
		ImageView iv_download = (ImageView) view.findViewById(R.id.iv_download);
		//未下载过
		if(!list.get(position).isDownLoad()){
			if(DLManager.getInstance(mContext).isDownLoading(list.get(position).getUrl())){//任务仍在下载时恢复下载视图
				downLoad(position);
			}
			list.get(position).setDownLoad(true);
		}
		iv_download.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downLoad(position);
			}
			
		});
		DownloadPercentView mDownloadPercentView = (DownloadPercentView) view.findViewById(R.id.downloadView);
		mDownloadPercentView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downLoad(position);
			}
		});
		View view_downLoadBg = view.findViewById(R.id.view_downLoadBg);
		view_downLoadBg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//避免点下载点穿
			}
			
		});
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PictureDetailActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data",list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	
	private void downLoad(final int position){
		final View convertView = mViewMap.get(position);
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView) convertView.findViewById(R.id.downloadView);
		final View view_downLoadBg = convertView.findViewById(R.id.view_downLoadBg);
		final TextView tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
		final TextView tv_totalProgress = (TextView) convertView.findViewById(R.id.tv_totalProgress);
		mDownloadPercentView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downLoad(position);
			}
		});
		//显示视图
		mDownloadPercentView.setVisibility(View.VISIBLE);
		view_downLoadBg.setVisibility(View.VISIBLE);
		tv_progress.setVisibility(View.VISIBLE);
		tv_totalProgress.setVisibility(View.VISIBLE);
		// 获取图片文件名称
		final String fileName = list.get(position).getTitle() + "_"+ list.get(position).getId()+"." +list.get(position).getImagetype();
		// 获取图片地址
		final String downloadUrl = list.get(position).getUrl();
		// 获取存放路径
		final String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path","") + "/V播素材/picture/";
		//判断未下载完成
		final File downFile = new File(savePath, fileName);
		// Status 1 or 4 starts a download and status 3 stops it, while any other status does
		// nothing. The file is saved as title_id.imagetype, so title "Sky", id 42 and type "jpg"
		// give "Sky_42.jpg", under the save_path preference plus "/V播素材/picture/".
		if(mDownloadPercentView.getStatus() == 1 || mDownloadPercentView.getStatus() == 4){
			//置为下载中状态
			mDownloadPercentView.setStatus(3);
			//下载之前先停止相同任务
			DLManager.getInstance(mContext).dlStop(downloadUrl);
			//开始下载
			DLManager.getInstance(mContext).dlStart(downloadUrl, savePath, fileName, new DLTaskListener(){
				 @Override
				public void onExist(final File file){
					super.onExist(file);
					mDownloadPercentView.setStatus(1);
					((Activity) mContext).runOnUiThread(new Runnable() {  
						@Override  
                        public void run() {  
							//进度置零
							mDownloadPercentView.setProgress(0);
							//设置大小
							tv_totalProgress.setText(FileUtils.getFormatSizeAndColor(file.length(),DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							tv_progress.setText(FileUtils.getFormatSizeAndColor(file.length(),DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							DialogCommon mDialogCommon = new DialogCommon(mContext, R.string.album_list_pic_dialog, new DialogCommon.CallBackLitener() {
								@Override
								public void clickRightButton() {
									//删除文件重新下载
									file.delete();
									downLoad(position);
								}
								@Override
								public void clickLeftButton() {
									//本地存在直接显示完成
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mDownloadPercentView.setStatus(1);
											mDownloadPercentView.setVisibility(View.GONE);
											view_downLoadBg.setVisibility(View.GONE);
											tv_progress.setVisibility(View.GONE);
											tv_totalProgress.setVisibility(View.GONE);											
											list.get(position).setDownLoad(true);
											notifyDataSetChanged();
										}
									});
								}
							});
							mDialogCommon.setCancelable(false);
							mDialogCommon.show();
						}
					});
				}
				@Override
				public void onProgress(final int progress) {
					// If the partial file already matches the manager's length for the URL, the
					// task is cancelled and onFinish runs directly. For a total of 2,000,000 bytes
					// at progress 25, the progress label shows 500,000 bytes. A total of 0 leaves
					// both labels unchanged.
					final double total = DLManager.getInstance(mContext).getFileLength(downloadUrl);
					if(total != 0 && downFile.length() == total){
						DLManager.getInstance(mContext).dlCancel(downloadUrl);
						onFinish(downFile);
					}
					((Activity) mContext).runOnUiThread(new Runnable() {  
						@Override  
                        public void run() {  
							if(total != 0){
								tv_totalProgress.setText(FileUtils.getFormatSizeAndColor(total,DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
								double progressSize =  (total*progress)/100;
								tv_progress.setText(FileUtils.getFormatSizeAndColor(progressSize,DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							}
						}
					});
					mDownloadPercentView.setProgress(progress);
				}
				@Override
				public void onFinish(File file) {
					super.onFinish(file);					
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDownloadPercentView.setStatus(1);
							mDownloadPercentView.setVisibility(View.GONE);
							view_downLoadBg.setVisibility(View.GONE);
							tv_progress.setVisibility(View.GONE);
							tv_totalProgress.setVisibility(View.GONE);	
							list.get(position).setDownLoad(true);
							notifyDataSetChanged();
						}
					});
				}
				@Override
				public boolean onConnect(int type, String msg) {
					// A connect failure ends the download as an error does.
					onError(msg);
					return false;
				}
				@Override
				public void onError(final String error) {
					super.onError(error);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastCustom.showToast(mContext, error, 1900);
							DLManager.getInstance(mContext).dlStop(downloadUrl);
							mDownloadPercentView.setStatus(1);
						}
					});
				}
			});
			// 正在下载进度
		}else if (mDownloadPercentView.getStatus() == 3) {
			DLManager.getInstance(mContext).dlStop(downloadUrl);
			mDownloadPercentView.setStatus(4);
		}
	}
	
}

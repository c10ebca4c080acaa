/*
 * Shows a user's purchased videos as grid rows and lets each row download its video through
 * DLManager. Each position keeps one inflated view in mViewMap, and downloadVideo later finds that
 * row's progress widgets there, so bindView must run for a position before that position's
 * download is touched. The progress view's status picks the action: 1 or 4 starts a download and 3
 * pauses it. The threadDownload counter is shared by all rows and limits how many downloads run at
 * once; the download callbacks give a slot back and update the row on the UI thread.
 */
package com.fenrotia.resource.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.utils.DisplayUtil;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.DownloadPercentView;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.List;

/**
 *  购买记录视频列表适配器
 */
public class PurchaseRecordsVideoAdapterNew extends BaseListAdapter<CommonVideo> {

	/**
	 * Told the position when a whole row is clicked.
	 */
	private CallBackListener mCallBackListener;
	private static final int MAX_THREAD = 2;
	/**
	 * Free download slots, starting at MAX_THREAD (2). A start takes one; pause, finish, an
	 * existing file and an error each give one back. The click handlers refuse new downloads at 0.
	 */
	private int threadDownload = MAX_THREAD;
	/**
	 * One view per position, never swapped for convertView, so a row's progress widgets stay bound
	 * to the download they show.
	 */
	private ArrayMap<Integer, View> mViewMap = new ArrayMap<Integer, View>();
	/******
	  * 定义一个点击事件接口类
	  */
	public interface CallBackListener {
		public void clickItem(int postion);
	}

	public PurchaseRecordsVideoAdapterNew(Context context, List<CommonVideo> list,
			GridViewWithHeaderAndFooter lv, CallBackListener mCallBackListener) {
		super(context, list);
		this.mCallBackListener = mCallBackListener;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		View view;
		// The first bind of a position inflates and caches its view; later binds reuse it, and
		// convertView is ignored.
		if(Tool.isEmpty(mViewMap.get(position))){
			view = mInflater.inflate(R.layout.grid_purchase_records_video, null);
			mViewMap.put(position, view);
		} else {
			view = mViewMap.get(position);
		}
		
		ImageView iv_pic = (ImageView)view.findViewById(R.id.iv_pic);//图片
		TextView tv_buyTime = (TextView)view.findViewById(R.id.tv_buyTime);//购买时间
		TextView tv_name = (TextView)view.findViewById(R.id.tv_name);//视频名称
		TextView tv_conllect = (TextView)view.findViewById(R.id.tv_conllect);//收藏数量
		
		tv_buyTime.setText(String.format(mContext.getString(R.string.purchase_record_time), list.get(position).getCreate_times()));
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_pic);
		tv_name.setText(list.get(position).getTitle());
		tv_conllect.setText(list.get(position).getLike());
		
		ImageView iv_download = (ImageView)view.findViewById(R.id.iv_download);
		
		// Runs once per item: on the first bind, if DLManager already reports this item's URL as
		// downloading, downloadVideo is called so the row shows that download. The flag is then
		// set so later binds skip this step.
		if(!list.get(position).isDownLoad()){
			String videoSpUrl = "";
			// URL priority, also used in downloadVideo: spcq, then sqgq, then sqbq, then splc; the
			// first non-empty one wins.
			if(!Tool.isEmpty(list.get(position).getSpcq())){
				videoSpUrl = list.get(position).getSpcq();
			} else if(!Tool.isEmpty(list.get(position).getSqgq())){
				videoSpUrl = list.get(position).getSqgq();
			} else if(!Tool.isEmpty(list.get(position).getSqbq())){
				videoSpUrl = list.get(position).getSqbq();
			} else if(!Tool.isEmpty(list.get(position).getSplc())){
				videoSpUrl = list.get(position).getSplc();
			}
			
			if(DLManager.getInstance(mContext).isDownLoading(videoSpUrl)){
				downloadVideo(position);
			}
			list.get(position).setDownLoad(true);
		}
		
		iv_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting needs a free slot; otherwise only the toast appears.
				if(threadDownload > 0) {
					downloadVideo(position);
				} else {
					ToastCustom.showToast(mContext, "抱歉，最大支持三个视频下载，请稍后再试！", 1900);
				}
			}
		});
		
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView)view.findViewById(R.id.downloadView);
		mDownloadPercentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A running download (status 3) can always be paused, even with no slot free.
				if(threadDownload > 0 || mDownloadPercentView.getStatus() == 3) {
					downloadVideo(position);
				} else {
					ToastCustom.showToast(mContext, "抱歉，最大支持三个视频下载，请稍后再试！", 1900);
				}
			}
		});
		// An empty listener makes the overlay take clicks, so taps on it do not reach the row's
		// click listener.
		View view_downLoadBg = view.findViewById(R.id.view_downLoadBg);
		view_downLoadBg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// The row click goes to the callback with this row's position.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBackListener.clickItem(position);
			}
		});
		
		return view;
	}
	
	/**
	 * Starts or pauses the download for a position, based on the row's progress view status.
	 */
	private void downloadVideo(final int position) {
		String videoSpUrl = "";
		if(!Tool.isEmpty(list.get(position).getSpcq())){
			videoSpUrl = list.get(position).getSpcq();
		} else if(!Tool.isEmpty(list.get(position).getSqgq())){
			videoSpUrl = list.get(position).getSqgq();
		} else if(!Tool.isEmpty(list.get(position).getSqbq())){
			videoSpUrl = list.get(position).getSqbq();
		} else if(!Tool.isEmpty(list.get(position).getSplc())){
			videoSpUrl = list.get(position).getSplc();
		}
		
		// If no URL is found, the method returns before any slot is taken or any view is changed.
		if(Tool.isEmpty(videoSpUrl)){
			ToastCustom.showToast(mContext, "抱歉，没有可以下载的视频URL", 1900);
			return;
		}
		
		// Needs the view cached by bindView for this position; the progress widgets are shown
		// before either branch runs.
		View mView = mViewMap.get(position);
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView)mView.findViewById(R.id.downloadView);
		final View view_downLoadBg = mView.findViewById(R.id.view_downLoadBg);
		final TextView tv_progress = (TextView)mView.findViewById(R.id.tv_progress);
		final TextView tv_totalProgress = (TextView)mView.findViewById(R.id.tv_totalProgress);
		final TextView tv_progressLine = (TextView)mView.findViewById(R.id.tv_progressLine);
		mDownloadPercentView.setVisibility(View.VISIBLE);
		view_downLoadBg.setVisibility(View.VISIBLE);
		tv_progress.setVisibility(View.VISIBLE);
		tv_totalProgress.setVisibility(View.VISIBLE);
		tv_progressLine.setVisibility(View.VISIBLE);
		
		final String videoUrl = videoSpUrl;
		// The extension is taken from the last dot, so ".../clip.mp4" gives ".mp4" and the file
		// name becomes title_scvideoid.mp4, for example "Intro_42.mp4".
		String videoType = videoUrl.substring(videoUrl.lastIndexOf("."));
		final String fileName = list.get(position).getTitle() + "_" + list.get(position).getScvideoid() + videoType;
		// The save folder is the stored setting followed by a fixed subfolder.
		final String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "") + "/V播素材/video/";
		final File downFile = new File(savePath, fileName);
		// 状态1或4时开始下载，状态3（下载中）时暂停
		if(mDownloadPercentView.getStatus() == 1 || mDownloadPercentView.getStatus() == 4) {
			// The status becomes 3 before the start, so a second click on this row goes to the
			// pause branch. dlStop is called on the URL before the new listener is passed to
			// dlStart.
			mDownloadPercentView.setStatus(3);
			DLManager.getInstance(mContext).dlStop(videoUrl);
			final DLTaskListener mDLTaskListener = new DLTaskListener() {
				@Override
				public void onProgress(final int progress) {
					// If the file on disk has reached the reported length, the task is cancelled
					// and onFinish is called directly.
					final double total = DLManager.getInstance(mContext).getFileLength(videoUrl);
					if(total != 0 && downFile.length() == total){
						DLManager.getInstance(mContext).dlCancel(videoUrl);
						onFinish(downFile);
					}
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The shown progress is capped at 99; a finished download is shown by
							// hiding the widgets in onFinish, not by reaching 100.
							if(progress >= 99){
								mDownloadPercentView.setProgress(99);
							} else {
								mDownloadPercentView.setProgress(progress);
							}
							if(total != 0 && progress < 100) {
								tv_totalProgress.setText(FileUtils.getFormatSizeAndColor(total, DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
								// The downloaded size is estimated from the percentage: a total of
								// 2,000,000 bytes at 45 gives 900,000.
								double progressSize = total * progress / 100;
								tv_progress.setText(FileUtils.getFormatSizeAndColor(progressSize, DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							}
						}
					});
				}

				@Override
				public void onExist(final File file) {
					// The file already exists: the slot is given back, its size is shown, and a
					// dialog lets the user delete the file and download again, or keep it and hide
					// the progress widgets.
					mDownloadPercentView.setStatus(1);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							threadDownload++;
					
							mDownloadPercentView.setProgress(0);
							tv_totalProgress.setText(FileUtils.getFormatSizeAndColor(file.length(), DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							tv_progress.setText(FileUtils.getFormatSizeAndColor(file.length(), DisplayUtil.sp2px(mContext, FileUtils.textSizeSp)));
							
							DialogCommon mDialogCommon = new DialogCommon(mContext, R.string.album_list_video_dialog, new DialogCommon.CallBackLitener() {
								@Override
								public void clickRightButton() {
									file.delete();
									// Restarts the download; the status is already 1, so the start
									// branch runs.
									downloadVideo(position);
								}
								@Override
								public void clickLeftButton() {
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mDownloadPercentView.setStatus(1);
											mDownloadPercentView.setVisibility(View.GONE);
											view_downLoadBg.setVisibility(View.GONE);
											tv_progress.setVisibility(View.GONE);
											tv_totalProgress.setVisibility(View.GONE);
											tv_progressLine.setVisibility(View.GONE);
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
				public void onFinish(File file) {
					super.onFinish(file);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Completion gives the slot back, hides the progress widgets, marks
							// the item downloaded and refreshes the list.
							threadDownload++;
							
							mDownloadPercentView.setStatus(1);
							mDownloadPercentView.setVisibility(View.GONE);
							view_downLoadBg.setVisibility(View.GONE);
							tv_progress.setVisibility(View.GONE);
							tv_totalProgress.setVisibility(View.GONE);
							tv_progressLine.setVisibility(View.GONE);
							list.get(position).setDownLoad(true);
							notifyDataSetChanged();
						}
					});
				}

				@Override
				public boolean onConnect(int type, String msg) {
					// A connect failure ends the download as an error does.
					onError(msg);
					// Returning false is the value this listener passes back to DLManager after a
					// connect failure.
					return false;
				}

				@Override
				public void onError(final String error) {
					super.onError(error);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
							// An error gives the slot back and resets the status to 1, so the next
							// click starts again.
							threadDownload++;
							
							DLManager.getInstance(mContext).dlStop(videoUrl);
							mDownloadPercentView.setStatus(1);
						}
					});
				}
			};
			
			
			// The slot is taken just before dlStart.
			threadDownload--;
			DLManager.getInstance(mContext).dlStart(videoUrl, savePath, fileName, mDLTaskListener);
		} else if(mDownloadPercentView.getStatus() == 3) {
			// Pause branch: the slot is given back and the status becomes 4, so the next click
			// goes through the start branch again.
			threadDownload++;
			DLManager.getInstance(mContext).dlStop(videoUrl);
			mDownloadPercentView.setStatus(4);
		}
	}
}

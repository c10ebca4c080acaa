/*
 * Shows purchased videos as grid rows and lets each row download its video file through DLManager,
 * with a progress overlay on the row. bindView keeps one view per position in mViewMap, so
 * downloadVideo and the listener callbacks it creates can find the same row widgets later and
 * update them. threadDownload is shared by all rows. Starting a download takes a slot, and
 * pausing, finishing, failing or finding the file already on disk gives it back. The
 * DownloadPercentView status decides what a click does: 1 or 4 starts a download and sets 3, while
 * 3 stops it and sets 4.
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

public class PurchaseRecordsVideoAdapterNew2 extends BaseListAdapter<CommonVideo> {

	/**
	 * Starting value for threadDownload. Once it reaches zero, the click handlers refuse new
	 * downloads unless the row is already at status 3.
	 */
	private static final int MAX_THREAD = 2;
	/**
	 * Receives plain row taps through clickItem.
	 */
	private CallBackListener mCallBackListener;
	// number of free download slots
	private int threadDownload = MAX_THREAD;
	// row views are kept per position so running downloads can update them
	private ArrayMap<Integer, View> mViewMap = new ArrayMap<>();

	public interface CallBackListener {
		void clickItem(int position);
	}

	public PurchaseRecordsVideoAdapterNew2(Context context,
			List<CommonVideo> list, GridViewWithHeaderAndFooter lv,
			CallBackListener callBackListener) {
		super(context, list);
		this.mCallBackListener = callBackListener;
	}

	@Override
	public View bindView(final int position, View view, ViewGroup viewGroup) {
		View convertView;
		// The recycled view passed in is ignored. Each position gets its own inflated view, stored
		// on first bind and returned on later binds, so a row's download widgets and listeners
		// stay tied to that position while a download runs.
		if (Tool.isEmpty(mViewMap.get(position))) {
			convertView = mInflater.inflate(R.layout.grid_purchase_records_video, null);
			mViewMap.put(position, convertView);
		} else {
			convertView = mViewMap.get(position);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_buyTime = (TextView) convertView
				.findViewById(R.id.tv_buyTime);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_conllect = (TextView) convertView
				.findViewById(R.id.tv_conllect);
		// The resource string is a format pattern that gets the item's creation time.
		String mStringTime = mContext
				.getString(R.string.purchase_record_time);
		tv_buyTime.setText(String.format(mStringTime, list.get(position)
				.getCreate_times()));
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				iv_pic);
		tv_name.setText(list.get(position).getTitle());
		tv_conllect.setText(list.get(position).getLike());
		final ImageView iv_download = (ImageView) convertView
				.findViewById(R.id.iv_download);
		// This check runs once per item. If DLManager already reports a running task for this
		// item's URL on first bind, downloadVideo is called for the row. The flag is then set
		// whether or not a task was found, so later binds skip the check.
		if (!list.get(position).isDownLoad()) {
			if (DLManager.getInstance(mContext).isDownLoading(
					list.get(position).getSpcq()))
				downloadVideo(position);
			list.get(position).setDownLoad(true);
		}
		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click starts a download only while a slot is free. Clicking a row that is
				// already downloading also goes through here, so pausing is let through even when
				// no slot is free.
				if (threadDownload > 0
						|| ((DownloadPercentView) mViewMap.get(position)
								.findViewById(R.id.downloadView)).getStatus() == 3) {
					downloadVideo(position);
				} else {
					ToastCustom.showToast(mContext,
							"抱歉，最大支持三个视频下载，请稍后再试！", 1900);
				}
			}
		});
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView) convertView
				.findViewById(R.id.downloadView);
		mDownloadPercentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same slot rule as the download button, so tapping the progress view can
				// always pause a running download.
				if (threadDownload > 0 || mDownloadPercentView.getStatus() == 3) {
					downloadVideo(position);
				} else {
					ToastCustom.showToast(mContext,
							"抱歉，最大支持三个视频下载，请稍后再试！", 1900);
				}
			}
		});
		final View view_downLoadBg = convertView
				.findViewById(R.id.view_downLoadBg);
		// An empty listener makes the overlay clickable, so taps on it are consumed there and do
		// not fall through to the row's click listener.
		view_downLoadBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * Keeps the title from adding directories to the save path. For example, "a/b\c" becomes
	 * "a_b_c".
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Requires bindView to have stored a view for this position, because all row widgets come from
	 * mViewMap. Calling it repeatedly on one row toggles between starting and stopping according
	 * to the status.
	 */
	private void downloadVideo(final int position) {
		View convertView = mViewMap.get(position);
		final DownloadPercentView mDownloadPercentView = (DownloadPercentView) convertView
				.findViewById(R.id.downloadView);
		final View view_downLoadBg = convertView
				.findViewById(R.id.view_downLoadBg);
		final TextView tv_progress = (TextView) convertView
				.findViewById(R.id.tv_progress);
		final TextView tv_totalProgress = (TextView) convertView
				.findViewById(R.id.tv_totalProgress);
		final TextView tv_progressLine = (TextView) convertView
				.findViewById(R.id.tv_progressLine);
		// The overlay is shown before the status branch, so it appears both when a download starts
		// and when it is paused.
		mDownloadPercentView.setVisibility(View.VISIBLE);
		view_downLoadBg.setVisibility(View.VISIBLE);
		tv_progress.setVisibility(View.VISIBLE);
		tv_totalProgress.setVisibility(View.VISIBLE);
		tv_progressLine.setVisibility(View.VISIBLE);
		final String videoUrl = list.get(position).getSpcq();
		String videoType = videoUrl.substring(videoUrl.lastIndexOf("."));
		// Title, underscore, video id and extension, so title "Intro", id "42" and ".mp4" give
		// "Intro_42.mp4".
		final String fileName = toFileName(list.get(position).getTitle() + "_"
				+ list.get(position).getScvideoid() + videoType);
		// The directory comes from the saved setting plus a fixed subfolder. DLManager gets the
		// directory and name separately, and downFile joins them for the size check in onProgress.
		final String savePath = SharedPreferencesUtil.getPrefString(
				"com.fenrotia.resource.common.SettingInfo.save_path", "")
				+ "/V播素材/video/";
		final File downFile = new File(savePath, fileName);
		if (mDownloadPercentView.getStatus() == 1
				|| mDownloadPercentView.getStatus() == 4) {
			// Status 3 is set before the task starts, so a second tap during the download goes to
			// the stop branch.
			mDownloadPercentView.setStatus(3);
			// Stopping first clears any task left for this URL, for example when resuming a row at
			// status 4, before a new listener is registered.
			DLManager.getInstance(mContext).dlStop(videoUrl);
			// Every callback posts its view work through runOnUiThread, which requires mContext to
			// be an Activity, since the cast fails otherwise.
			final DLTaskListener mDLTaskListener = new DLTaskListener() {
				@Override
				public void onProgress(final int progress) {
					// A total of zero means DLManager reports no length yet. In that case the size
					// check and the size texts are skipped.
					final double total = DLManager.getInstance(mContext)
							.getFileLength(videoUrl);
					// When the bytes on disk already match the reported length, the task is
					// cancelled and onFinish is called directly rather than waiting for the
					// library.
					if (total != 0 && downFile.length() == total) {
						DLManager.getInstance(mContext).dlCancel(videoUrl);
						onFinish(downFile);
					}
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Progress is capped at 99, so the bar only reaches full when onFinish
							// hides the overlay.
							if (progress >= 99)
								mDownloadPercentView.setProgress(99);
							else
								mDownloadPercentView.setProgress(progress);
							if (total != 0 && progress < 100) {
								tv_totalProgress
										.setText(FileUtils
												.getFormatSizeAndColor(
														total,
														DisplayUtil
																.sp2px(mContext,
																		FileUtils.textSizeSp)));
								// total is a double, so there is no integer truncation. For
								// example, a total of 2,000,000 bytes at 40 percent gives 800,000.
								double progressSize = total
										* progress / 100;
								tv_progress
										.setText(FileUtils
												.getFormatSizeAndColor(
														progressSize,
														DisplayUtil
																.sp2px(mContext,
																		FileUtils.textSizeSp)));
							}
						}
					});
				}

				@Override
				public void onExist(final File file) {
					// Status goes back to 1, so the restart from the dialog's right button takes
					// the start branch again.
					mDownloadPercentView.setStatus(1);
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Gives back the slot taken before dlStart, because no transfer runs
							// for a file that already exists.
							threadDownload++;
							mDownloadPercentView.setProgress(0);
							tv_totalProgress
									.setText(FileUtils
											.getFormatSizeAndColor(
													file.length(),
													DisplayUtil
															.sp2px(mContext,
																	FileUtils.textSizeSp)));
							tv_progress
									.setText(FileUtils
											.getFormatSizeAndColor(
													file.length(),
													DisplayUtil
															.sp2px(mContext,
																	FileUtils.textSizeSp)));
							// The dialog cannot be dismissed without a choice. The right button
							// replaces the file, and the left button keeps it, hides the overlay
							// and marks the item downloaded.
							DialogCommon mDialogCommon = new DialogCommon(
									mContext, R.string.album_list_video_dialog,
									new DialogCommon.CallBackLitener() {

										@Override
										public void clickRightButton() {
											// The existing file is deleted before the restart.
											// Because status is 1 again, downloadVideo starts a
											// fresh download and takes a new slot.
											file.delete();
											downloadVideo(position);
										}

										@Override
										public void clickLeftButton() {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mDownloadPercentView
																	.setStatus(1);
															mDownloadPercentView
																	.setVisibility(View.GONE);
															view_downLoadBg
																	.setVisibility(View.GONE);
															tv_progress
																	.setVisibility(View.GONE);
															tv_totalProgress
																	.setVisibility(View.GONE);
															tv_progressLine
																	.setVisibility(View.GONE);
															list.get(position)
																	.setDownLoad(
																			true);
															// Rebinding reuses the views in mViewMap, so the row
															// shows its finished state without being
															// re-inflated.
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
							// Returns the slot, and status 1 lets a later tap start the row again.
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
				public boolean onConnect(int connectType, String msg) {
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
							Toast.makeText(mContext, error, Toast.LENGTH_LONG)
									.show();
							// Returns the slot and resets status to 1, so the next tap starts a
							// new download instead of trying to stop one.
							threadDownload++;
							DLManager.getInstance(mContext).dlStop(videoUrl);
							mDownloadPercentView.setStatus(1);
						}
					});
				}
			};
			// The slot is taken right before dlStart. Each callback that ends the task adds it
			// back.
			--threadDownload;
			DLManager.getInstance(mContext).dlStart(videoUrl, savePath,
					fileName, mDLTaskListener);
		} else if (mDownloadPercentView.getStatus() == 3) {
			// Pausing gives the slot back at once so other rows can start. Resuming takes a slot
			// again through the first branch.
			++threadDownload;
			DLManager.getInstance(mContext).dlStop(videoUrl);
			mDownloadPercentView.setStatus(4);
		}
	}

}

/*
 * Shows one video resource's details and lets the user play, buy or download it. onCreate binds
 * views, then initData opens a progress dialog and sends request 0 (details) and request 1
 * (browsing history) through MobileService. The shared `interactive` callback sends each POST and
 * parses the reply, and a successful detail reply reaches updateList. updateList fills the text,
 * buy button, equipment carousel, tags and related list, then hands off to initVideoData.
 * initVideoData either checks an earlier download on a worker thread, with the result posted to
 * mHandler, or writes a quality JSON file; both routes set `fileName` and the media controller
 * that startPlay later uses. onResume re-queries collect and praise state, and onPause reports the
 * playback position in seconds.
 */
package com.fenrotia.resource.ui.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOnOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.VideoPlayRelatedAdapter;
import com.fenrotia.resource.common.Constants;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.dialog.DialogTips;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.dialog.MyAlartDialog;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.EquipData;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.QualityFile;
import com.fenrotia.resource.jsonbean.QualityInfo;
import com.fenrotia.resource.jsonbean.RelatedScVideo;
import com.fenrotia.resource.jsonbean.TagData;
import com.fenrotia.resource.jsonbean.VideoDetail;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.ReportActivity;
import com.fenrotia.resource.ui.person.PayActivity;
import com.fenrotia.resource.utils.CreateTextView;
import com.fenrotia.resource.utils.DmeoMediaContoller;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.NetworkUtils;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.FlowLayout;
import com.fenrotia.resource.view.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 视频播放详细界面
 */
public class VideoPlayActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra key read in initView for the video id. The related-list click also uses it to
	 * open another instance of this activity.
	 */
	public static final String VIDEO_ID = "com.fenrotia.resource.ui.video.VideoPlayActivity.video_id";

	/**
	 * Intent extra key for the cover image URL; the value is shown in iv_head, passed to the
	 * controller as the share image and sent to the report screen.
	 */
	public static final String IMAGE_URL = "com.fenrotia.resource.ui.video.VideoPlayActivity.image_url";

	// 支付完成后需要刷新数据
	public static boolean ispay = false;

	/**
	 * Set once in initView; sent as scid in requests 0 and 1 and as mid in PlayPointThread, and
	 * placed inside download file names.
	 */
	private String videoId;

	private String imageUrl;

	/**
	 * Hidden by startPlay together with the cover, play button and back icon.
	 */
	private View view_mask;

	// 播放按钮
	private ImageView iv_playbtn;
	// 视频播放
	private JjVideoView mVideoView;

	// 标签
	private FlowLayout fl_flow;
	// back(返回)
	private ImageView iv_back;
	// playHead(播放头像.duration(时长))
	private ImageView iv_head;
	private TextView tv_duration;
	private TextView tv_report;
	// content(视频内容)
	// 标题
	private TextView tv_title;
	// 作者
	private TextView tv_author;
	// 分类
	private TextView tv_sort;
	// 用途
	private TextView tv_use;
	// 类别
	private TextView tv_type;
	// 时间
	private TextView tv_time;
	// 作品编号
	private TextView tv_resourceId;
	// 视频格式
	private TextView tv_format;
	// 相关视频
	private View line_related;
	private TextView tv_relative;
	private HorizontalListView lv_hoList;
	/**
	 * Assigned in initRelativeVideo; the related-list item click indexes into it by position.
	 */
	private List<RelatedScVideo> mListDatas;
	private VideoPlayRelatedAdapter mVideoPlayRelatedAdapter;
	// buyInfo(购买信息)
	private TextView tv_durationInterval;
	private TextView tv_money;
	private Button bt_buyNow;
	/**
	 * Download price from the detail reply; shown through a format string and passed to
	 * PayActivity.
	 */
	private String money;
	// equip(涉及器材)
	// headerView
	private View line_resource_equip;
	private ImageView iv_leftArrow;
	private ImageView iv_rightArrow;
	// H
	private LinearLayout ll_equip;
	// equip1
	private LinearLayout ll_1;
	private ImageView iv_equip1;
	private ImageView iv_related1;
	private ImageView iv_shop1;
	private TextView tv_equipName1;
	// equip2
	private LinearLayout ll_2;
	private ImageView iv_equip2;
	private ImageView iv_related2;
	private ImageView iv_shop2;
	private TextView tv_equipName2;
	// equip3
	private LinearLayout ll_3;
	private ImageView iv_equip3;
	private ImageView iv_related3;
	private ImageView iv_shop3;
	private TextView tv_equipName3;

	/**
	 * Null until setFileUrl or setLocalVideoUrl runs after a detail reply, so most callers check
	 * it with Tool.isEmpty before use; each of those methods replaces it with a new instance.
	 */
	private DmeoMediaContoller mDmeoMediaContoller;

	private AlertDialog dialog;

	// 点播
	private View mLoadView;
	// 缓冲
	private View mLoadBufferView;
	private TextView mLoadText;
	private TextView mLoadBufferTextView;
	/**
	 * First VideoDetail of the latest detail reply; the buy-button handler and clickBuyNow read
	 * it.
	 */
	private VideoDetail detail;
	// 免费自己标签true
	private boolean flagFree = true;
	// 是否已开始播放
	private boolean isPlayed;

	/**
	 * Equipment carousel state: this list is the visible window of at most three items, the left
	 * list holds items scrolled off to the left in order, and the right list holds items still to
	 * come.
	 */
	private List<EquipData> mEquipDatas = new ArrayList<EquipData>();
	private List<EquipData> mEquipLeftDatas = new ArrayList<EquipData>();
	private List<EquipData> mEquipRightDatas = new ArrayList<EquipData>();

	// 收藏标签初始值
	private boolean isCollect;
	// 视频播放实体类
	private VideoDetail mVideoDetailHander;
	private int collectPosition;
	// 收藏赞的ids
	private String favourIds;
	// 清晰度配置文件路径
	String fileName;
	/**
	 * Praise state, taken from the detail reply and later from request 2, and copied into the
	 * controller.
	 */
	private boolean isFavor;
	/**
	 * Set when an earlier download is being size-checked; onPostExecute then leaves the progress
	 * dialog open, and mHandler closes it once the check finishes.
	 */
	private boolean downloadFlag = false;
	// 上次播放位置
	private int videoTime;
	private int videoClassId;
	/**
	 * Built as a field on the UI thread, so handleMessage runs there even though the size-check
	 * thread posts to it. Both message kinds end by dismissing the progress dialog that request 0
	 * left open.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == REFRESH_LOCAL) {
				String downLoadFile = msg.obj.toString();
				setLocalVideoUrl(downLoadFile);
			} else if (msg.what == REFRESH_NETWORK) {
				setNetworkURL(mVideoDetailHander);
			}
			DialogUtils.DismissProgressDialog();
			super.handleMessage(msg);
		}
	};

	/**
	 * What codes the size-check thread sends: LOCAL carries the local file path in obj; NETWORK
	 * carries nothing and rebuilds the quality file from mVideoDetailHander.
	 */
	public static final int REFRESH_LOCAL = 1;
	public static final int REFRESH_NETWORK = 2;
	/**
	 * Request callback handed to MobileService. The id picks the call: 0 loads details, 1 records
	 * a history entry, 2 fetches collect and praise state for the ids passed as param. Any other
	 * id sends nothing and returns null.
	 */
	Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object param, int id) {
			Object reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				// The stored user id defaults to null when none is saved, so the uid parameter can
				// be null.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", videoId);
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("VideoInfo"), params, null, "UTF-8");
				Log.i("myLog", "视频素材--详细" + reString);
			} else if (id == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", videoId);
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyHistory"), params, null, "UTF-8");
				Log.i("myLog", "添加浏览记录" + reString);
			} else if (id == 2) {
				// param is favourIds, which onResume passes in; it holds the current videoId.
				String ids = param.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params, null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// Only request 0 dismisses the progress dialog on an empty reply, because initData
			// opened it for that request.
			if (Tool.isEmpty(result)) {
				if (id == 0) {
					DialogUtils.DismissProgressDialog();
				}
				return;
			}
			OneResult res = new OneResult();
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			// The reply must be a JSON object; Gson throws on malformed text or a non-object top
			// level.
			JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
			res = gson.fromJson(obj, OneResult.class);
			// Result 0 shows the server's content text as a toast, result 1 is dispatched by id,
			// and other result values are ignored apart from the dialog step below.
			if (res.getResult() == 0) {
				ToastCustom.showToast(VideoPlayActivity.this, res.getContent(), 1900);
			} else if (res.getResult() == 1) {
				if (id == 0) {
					updateList(obj);
				} else if (id == 1) {
					// 添加浏览记录成功
				} else if (id == 2) {
					updateCollectState(obj);
				}
			}
			// 本地文件校验中时由 mHandler 关闭进度框
			if (id == 0) {
				// updateList has already run for this reply at this point, so downloadFlag already
				// reflects this reply's local-file decision.
				if (!downloadFlag) {
					DialogUtils.DismissProgressDialog();
				}
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};
	/**
	 * Playback position in seconds, written in onPause right before PlayPointThread starts; the
	 * thread reads it when it runs.
	 */
	private long time;
	/**
	 * Set when the player reports a successful open; onPause reports the position only after this.
	 */
	private boolean isPlayedVideo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before content is set, or Android throws.
		setContentView(R.layout.activity_video_play);
		// Order matters: initView reads the extras and finds views, initListener attaches to those
		// views, and initData starts requests whose callbacks fill them.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		// Both extras are null when absent; a null videoId is then sent as scid.
		videoId = getIntent().getStringExtra(VIDEO_ID);
		imageUrl = getIntent().getStringExtra(IMAGE_URL);
		initPlay();
		initViewContent();
		initViewBuyInfo();
		line_resource_equip = findViewById(R.id.line_resource_equip);
		initHViewLayout();
		fl_flow = (FlowLayout) findViewById(R.id.fl_flow);
		line_related = findViewById(R.id.line_related);
		tv_relative = (TextView) findViewById(R.id.tv_relative);
		lv_hoList = (HorizontalListView) findViewById(R.id.lv_hoList);
	}

	private void initViewContent() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_use = (TextView) findViewById(R.id.tv_use);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_resourceId = (TextView) findViewById(R.id.tv_resourceId);
		tv_format = (TextView) findViewById(R.id.tv_format);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
	}

	private void initViewBuyInfo() {
		tv_durationInterval = (TextView) findViewById(R.id.tv_durationInterval);
		tv_money = (TextView) findViewById(R.id.tv_money);
		bt_buyNow = (Button) findViewById(R.id.bt_buyNow);
	}

	private void initHViewLayout() {
		iv_leftArrow = (ImageView) findViewById(R.id.iv_leftArrow);
		iv_rightArrow = (ImageView) findViewById(R.id.iv_rightArrow);
		ll_equip = (LinearLayout) findViewById(R.id.ll_equip);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		iv_equip1 = (ImageView) findViewById(R.id.iv_equip1);
		iv_related1 = (ImageView) findViewById(R.id.iv_related1);
		iv_shop1 = (ImageView) findViewById(R.id.iv_shop1);
		tv_equipName1 = (TextView) findViewById(R.id.tv_equipName1);
		iv_equip2 = (ImageView) findViewById(R.id.iv_equip2);
		iv_related2 = (ImageView) findViewById(R.id.iv_related2);
		iv_shop2 = (ImageView) findViewById(R.id.iv_shop2);
		tv_equipName2 = (TextView) findViewById(R.id.tv_equipName2);
		iv_equip3 = (ImageView) findViewById(R.id.iv_equip3);
		iv_related3 = (ImageView) findViewById(R.id.iv_related3);
		iv_shop3 = (ImageView) findViewById(R.id.iv_shop3);
		tv_equipName3 = (TextView) findViewById(R.id.tv_equipName3);

		initHViewListener();
	}

	private void initHViewListener() {
		iv_related1.setOnClickListener(this);
		iv_shop1.setOnClickListener(this);
		iv_related2.setOnClickListener(this);
		iv_shop2.setOnClickListener(this);
		iv_related3.setOnClickListener(this);
		iv_shop3.setOnClickListener(this);
		iv_leftArrow.setOnClickListener(this);
		iv_rightArrow.setOnClickListener(this);
	}

	/**
	 * Sets visibility from the window size. Size 0 hides the whole row, 1 hides slots two and
	 * three and both arrows, and 2 hides slot three and the arrows. INVISIBLE keeps each slot's
	 * space; 3 or more changes no visibility. No branch makes a view visible again.
	 */
	private void initHView() {
		if (mEquipDatas.size() == 0) {
			ll_equip.setVisibility(View.GONE);
		} else if (mEquipDatas.size() == 1) {
			ll_2.setVisibility(View.INVISIBLE);
			ll_3.setVisibility(View.INVISIBLE);
			iv_leftArrow.setVisibility(View.GONE);
			iv_rightArrow.setVisibility(View.GONE);
		} else if (mEquipDatas.size() == 2) {
			ll_3.setVisibility(View.INVISIBLE);
			iv_leftArrow.setVisibility(View.GONE);
			iv_rightArrow.setVisibility(View.GONE);
		}
		// Only indices 0 to 2 are drawn; initEquip and both arrow handlers keep the window at
		// three items or fewer.
		for (int i = 0; i < mEquipDatas.size(); i++) {
			switch (i) {
			case 0:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip1);
				tv_equipName1.setText(mEquipDatas.get(i).getTitle());
				break;
			case 1:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip2);
				tv_equipName2.setText(mEquipDatas.get(i).getTitle());
				break;
			case 2:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip3);
				tv_equipName3.setText(mEquipDatas.get(i).getTitle());
				break;
			}
		}
	}

	/**
	 * Finds the player views and registers the player callbacks. An open success hides the loading
	 * layout, an open failure puts error text in it, and buffering updates write a percentage.
	 */
	private void initPlay() {
		// 点播版
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
		mVideoView = (JjVideoView) findViewById(R.id.video);
		mVideoView.setMediaBufferingView(mLoadBufferView);
		mVideoView.setMediaCodecEnabled(false);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_playbtn = (ImageView) findViewById(R.id.iv_playbtn);
		ImageLoader.getInstance().displayImage(imageUrl, iv_head);
		// 外部链接点击回调，跳转商城APP
		mVideoView.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
			@Override
			public void onJjOutsideLinkClick(String url) {
				clickAPP(url);
			}
		});
		mVideoView.setMediaBufferingView(mLoadBufferView);
		mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
			@Override
			public void onJjOpenStart(String path) {
			}
		});
		mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
			@Override
			public void onJjOpenSuccess() {
				// Hides the loading layout that startPlay made visible, and enables position
				// reporting in onPause.
				mLoadView.setVisibility(View.GONE);
				isPlayedVideo = true;
			}
		});
		mVideoView.setOnJjOpenFailedListener(new OnJjOnOpenFailedListener() {
			@Override
			public boolean onJjOpenFailed(int what, int extra) {
				// 错误的提示
				mLoadText.setText("视频播放错误...");
				return true;
			}
		});
		mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
			@Override
			public void onJjBufferStartListener(int bufferValue) {
				Log.e("Video++", "====================缓冲值=====" + bufferValue);
			}
		});
		mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
			@Override
			public void onJjBufferingUpdate(int bufferValue) {
				// The text is written only while the buffering view is shown, and it uses
				// getBufferPercentage rather than the callback's value.
				if (mLoadBufferView.getVisibility() == View.VISIBLE) {
					mLoadBufferTextView.setText(String.valueOf(mVideoView.getBufferPercentage()) + "%");
					Log.e("Video++", "====================缓冲值2=====" + bufferValue);
				}
			}
		});
		mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
			@Override
			public void onJjBufferCompleteListener(int bufferValue) {
			}
		});
		mVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
		mVideoView.setVideoJjPageName("com.fenrotia.resource");
		mVideoView.setVideoJjSaveExitTime(true);
		mVideoView.getCurrentPosition();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		view_mask = findViewById(R.id.view_mask);
	}

	private void initListener() {
		iv_playbtn.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		// A related item opens a new VideoPlayActivity with that item's id and image URL.
		lv_hoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, VideoPlayActivity.class);
				intent.putExtra(VideoPlayActivity.VIDEO_ID, mListDatas.get(position).getId());
				intent.putExtra(VideoPlayActivity.IMAGE_URL, mListDatas.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

	/**
	 * The dialog opened here is closed by onPostExecute for request 0, by mHandler after a size
	 * check, or by exeRequest when offline. onResume also calls this method to reload after
	 * payment.
	 */
	private void initData() {
		DialogUtils.startProgressDialog(this);
		// 获取数据
		exeRequest(0, null, interactive);
		exeRequest(1, null, interactive);
	}

	/**
	 * Picks the first non-empty URL in the order spcq, spgq, spbq, splc and derives the expected
	 * download path. For example, save path "/sdcard/x", title "Sea", id "42" and a URL ending
	 * "a.mp4" give "/sdcard/x/V播素材/video/Sea_42.mp4".
	 */
	private void initVideoData(List<VideoDetail> listtemp) {
		mVideoDetailHander = listtemp.get(0);
		String timeString = mVideoDetailHander.getLasttime();
		if (!Tool.isEmpty(timeString)) {
			// lasttime must be numeric when present; parseInt throws otherwise.
			videoTime = Integer.parseInt(timeString);
		}
		final String pathBase = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "") + "/V播素材/video/";
		final String videoSpUrl;
		if (!Tool.isEmpty(mVideoDetailHander.getSpcq())) {
			videoSpUrl = mVideoDetailHander.getSpcq();
		} else if (!Tool.isEmpty(mVideoDetailHander.getSpgq())) {
			videoSpUrl = mVideoDetailHander.getSpgq();
		} else if (!Tool.isEmpty(mVideoDetailHander.getSpbq())) {
			videoSpUrl = mVideoDetailHander.getSpbq();
		} else if (!Tool.isEmpty(mVideoDetailHander.getSplc())) {
			videoSpUrl = mVideoDetailHander.getSplc();
		} else {
			videoSpUrl = "";
		}
		if (Tool.isEmpty(videoSpUrl)) {
			ToastCustom.showToast(this, "没有返回视频URL", 1900);
		} else {
			// The extension runs from the URL's last dot, so the URL must contain a dot;
			// substring(-1) throws.
			String videoType = videoSpUrl.substring(videoSpUrl.lastIndexOf("."));
			final String fileNameVideo = mVideoDetailHander.getTitle() + "_" + videoId + videoType;
			final File downFile = new File(pathBase, fileNameVideo);
			// If the title makes the canonical path leave the folder, the check fails and playback
			// uses the network route, the same as when no file exists.
			if (isInsideFolder(new File(pathBase), downFile) && downFile.exists()) {
				// 本地已有下载文件，比对大小判断是否完整
				downloadFlag = true;
				// The size check needs a network request, which Android forbids on the main
				// thread, so it runs here and reports through mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						try {
							URL url = new URL(videoSpUrl);
							HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
							int fileLength = urlcon.getContentLength();
							// The local file is reused only when its byte count equals the
							// server's Content-Length. getContentLength returns -1 when the header
							// is missing, so such a file always falls back to the network path. If
							// the request throws, the network path is used as well.
							if (downFile.length() == fileLength) {
								msg.what = REFRESH_LOCAL;
								msg.obj = downFile.toString();
								mHandler.sendMessage(msg);
							} else {
								msg.what = REFRESH_NETWORK;
								mHandler.sendMessage(msg);
							}
						} catch (IOException e) {
							e.printStackTrace();
							msg.what = REFRESH_NETWORK;
							mHandler.sendMessage(msg);
						}
					}

				}).start();
			} else {
				// 网络地址
				setNetworkURL(mVideoDetailHander);
			}
		}
	}

	/**
	 * Builds the quality list and label map and writes them as a JSON file whose path becomes
	 * fileName. Map keys are fixed slots, not list positions: with only spgq and splc present the
	 * list is [720, 240] while the keys are {1, 3}.
	 */
	private void setNetworkURL(VideoDetail mVideoDetail) {
		// 清晰度
		List<QualityInfo> mQualityInfos = new ArrayList<QualityInfo>();
		HashMap<Integer, String> mQualityMaps = new HashMap<Integer, String>();
		if (!Tool.isEmpty(mVideoDetail.getSpcq())) {
			mQualityInfos.add(new QualityInfo(mVideoDetail.getSpcq(), "1080"));
			mQualityMaps.put(0, "超清");
		}
		if (!Tool.isEmpty(mVideoDetail.getSpgq())) {
			mQualityInfos.add(new QualityInfo(mVideoDetail.getSpgq(), "720"));
			mQualityMaps.put(1, "高清");
		}
		if (!Tool.isEmpty(mVideoDetail.getSpbq())) {
			mQualityInfos.add(new QualityInfo(mVideoDetail.getSpbq(), "480"));
			mQualityMaps.put(2, "普通");
		}
		if (!Tool.isEmpty(mVideoDetail.getSplc())) {
			mQualityInfos.add(new QualityInfo(mVideoDetail.getSplc(), "240"));
			mQualityMaps.put(3, "流畅");
		}
		Gson gson = new Gson();
		QualityFile mQualityFile = new QualityFile();
		mQualityFile.setUrls(mQualityInfos);
		String jsonString = gson.toJson(mQualityFile);

		FileUtils.isExist(Constants.FILE_PATH);
		// The name ends in the current time in milliseconds, so each call writes a new file
		// instead of overwriting an earlier one.
		fileName = Constants.FILE_PATH + System.currentTimeMillis();
		FileUtils.writeFileSdcard(fileName, jsonString);
		// Called last so the controller is built after the file it describes exists and fileName
		// points to it.
		setFileUrl(fileName, mQualityMaps);
	}

	/**
	 * onResume 重新执行
	 */
	@Override
	public void onResume() {
		super.onResume();
		// favourIds is set only after the first detail reply, so the first resume sends no state
		// request; later resumes re-query collect and praise state.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(2, favourIds, interactive);
		}
		// Clearing the static flag after reloading means one payment triggers one reload.
		if (ispay) {
			initData();
			ispay = false;
		}

	}

	/**
	 * Reads the first element of "querry"; an empty array throws at get(0). Without a controller
	 * yet, the states stay in the fields and setFileUrl passes them on later.
	 */
	private void updateCollectState(JsonObject obj) {
		// 获取列表信息
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>() {
		});
		isCollect = listtemp.get(0).getFavourited().equals("1");
		isFavor = listtemp.get(0).getPraised().equals("1");
		if (!Tool.isEmpty(mDmeoMediaContoller)) {
			mDmeoMediaContoller.setCollect(isCollect);
			mDmeoMediaContoller.setFavor(isFavor);
		}
	}

	/**
	 * Order matters: intiContent sets isCollect, isFavor, favourIds and the title text before
	 * initVideoData builds the controller that copies them.
	 */
	private void updateList(JsonObject obj) {
		// 获取列表信息
		List<VideoDetail> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<VideoDetail>>() {
		});
		if (Tool.isEmpty(listtemp)) {
			ToastCustom.showToast(this, "没有数据", 1900);
		} else {
			detail = listtemp.get(0);
			// is_free "0" with is_pay "1" only relabels the button and attaches no listener.
			// Unpaid items get a listener that leads to payment, and free items hide the price and
			// get a download button. is_free must be non-null here.
			if (detail.getIs_free().equals("0")) {
				if (detail.getIs_pay().equals("1")) {
					bt_buyNow.setText("已购买");
				} else {
					bt_buyNow.setOnClickListener(this);
				}
			} else {
				tv_money.setVisibility(View.GONE);
				bt_buyNow.setText("下载");
				bt_buyNow.setOnClickListener(this);
			}
			intiContent(listtemp);
			initBuyNowInfo(listtemp);
			initEquip(listtemp.get(0).getShopsqicai());
			initTag(listtemp.get(0).getZdyqicai());
			initRelativeVideo(listtemp.get(0).getXgvideo());

			initVideoData(listtemp);
		}
	}

	/**
	 * The related section becomes visible only when the list is non-empty; otherwise its views
	 * keep their layout visibility.
	 */
	private void initRelativeVideo(List<RelatedScVideo> mRelatedScVideo) {
		if (!Tool.isEmpty(mRelatedScVideo)) {
			line_related.setVisibility(View.VISIBLE);
			tv_relative.setVisibility(View.VISIBLE);
			lv_hoList.setVisibility(View.VISIBLE);
			mListDatas = mRelatedScVideo;
			mVideoPlayRelatedAdapter = new VideoPlayRelatedAdapter(this, mListDatas);
			lv_hoList.setAdapter(mVideoPlayRelatedAdapter);
		}
	}

	private void intiContent(List<VideoDetail> listtemp) {
		VideoDetail mVideoDetail = listtemp.get(0);
		tv_title.setText(mVideoDetail.getTitle());
		tv_author.setText(mVideoDetail.getNickname());
		tv_sort.setText(mVideoDetail.getCategoryStr());
		tv_use.setText(mVideoDetail.getUsetype());
		tv_type.setText(mVideoDetail.getName());
		tv_time.setText(mVideoDetail.getTimes());
		tv_resourceId.setText(mVideoDetail.getCreate_time());
		tv_format.setText(mVideoDetail.getVideotype());
		tv_duration.setText(mVideoDetail.getDuration());
		// 搜藏
		isCollect = !mVideoDetail.getFavourite().equals("0") ? true : false;
		isFavor = !mVideoDetail.getPraise().equals("0") ? true : false;
		favourIds = videoId;

	}

	private void initBuyNowInfo(List<VideoDetail> listtemp) {
		VideoDetail mVideoDetail = listtemp.get(0);
		money = mVideoDetail.getDownload_price();
		tv_durationInterval.setText(mVideoDetail.getDuration());
		String mStringMoney = getString(R.string.text_money_begin);
		tv_money.setText(String.format(mStringMoney, money));
	}

	/**
	 * Splits the list into the visible window and the right list. For example, five items give
	 * window [0,1,2], right [3,4] and an empty left list. An empty input leaves the lists as they
	 * were, which on first load is empty, so initHView hides the row.
	 */
	private void initEquip(List<EquipData> mEquips) {
		if (!Tool.isEmpty(mEquips)) {
			line_resource_equip.setVisibility(View.VISIBLE);
			mEquipDatas = new ArrayList<EquipData>();
			mEquipLeftDatas = new ArrayList<EquipData>();
			mEquipRightDatas = new ArrayList<EquipData>();
			// Same as Math.min(size, 3).
			int size = mEquips.size() < 3 ? mEquips.size() : 3;
			for (int i = 0; i < size; i++) {
				mEquipDatas.add(mEquips.get(i));
			}
			if (mEquips.size() > 3) {
				for (int i = 3; i < mEquips.size(); i++) {
					mEquipRightDatas.add(mEquips.get(i));
				}
			}
			initHView();
		} else {
			initHView();
		}
	}

	/**
	 * Each tag with a non-empty name is appended to the flow layout; nothing is removed first, so
	 * a repeated call adds the tags again.
	 */
	private void initTag(List<TagData> mTagDatas) {
		if (!Tool.isEmpty(mTagDatas)) {
			line_resource_equip.setVisibility(View.VISIBLE);
			for (int i = 0; i < mTagDatas.size(); i++) {
				if (!Tool.isEmpty(mTagDatas.get(i).getName())) {
					fl_flow.addView(CreateTextView.createTextView(this, mTagDatas.get(i).getName()));
				}
			}
		}
	}

	/**
	 * Without a network it shows the settings prompt. With flagFree false it opens PayActivity. On
	 * WIFI it plays, on an empty type it does nothing, and on any other type it plays at once
	 * unless the wifi_warn setting asks for confirmation.
	 */
	private void playVideo() {
		if (NetworkTools.isNetworkAvailable(this)) {
			if (flagFree) {
				String strNetworkType = NetworkUtils.getNetworkType(this);
				// Compares the constant against the returned type, so a null type would throw
				// here.
				if (strNetworkType.equals("WIFI")) {
					startPlay();
				} else if (strNetworkType.equals("")) {

				} else {
					if (SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo.wifi_warn", false)) {
						playDialog();
					} else {
						startPlay();
					}
				}

			} else {
				Intent intent = new Intent();
				intent.setClass(VideoPlayActivity.this, PayActivity.class);
				startActivity(intent);
			}
		} else {
			NetworkUtils.setInternet(VideoPlayActivity.this);
		}
	}

	/**
	 * wifi提示框
	 */
	private void playDialog() {
		DialogTips playDialog = new DialogTips(VideoPlayActivity.this, getResources().getString(R.string.play_video_dialog), getResources().getString(R.string.text_ok), getResources()
				.getString(R.string.text_cancle), "", false);
		playDialog.SetOnCancelListener(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		playDialog.SetOnSuccessListener(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startPlay();
			}
		});
		playDialog.show();
	}

	/**
	 * fileName must already be set by setNetworkURL or setLocalVideoUrl, which happens only after
	 * a successful detail reply. Before that, Uri.parse receives null.
	 */
	private void startPlay() {
		isPlayed = true;
		mVideoView.setVideoJjType(4);
		mVideoView.setResourceVideo(Uri.parse(fileName));
		iv_head.setVisibility(View.GONE);
		iv_playbtn.setVisibility(View.GONE);
		iv_back.setVisibility(View.GONE);
		view_mask.setVisibility(View.GONE);
		mLoadView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a controller with the quality labels. Its landscape callback toggles orientation and
	 * its back callback finishes the activity. Collect, praise and share data are copied at this
	 * moment, so later changes need the setters that updateCollectState calls.
	 */
	private void setFileUrl(String fileName, HashMap<Integer, String> mQualityMaps) {
		mDmeoMediaContoller = new DmeoMediaContoller(this, false, mQualityMaps, new DmeoMediaContoller.CallBackListener() {
			@Override
			public void screenlandscape() {
				setScreenlandscape(VideoPlayActivity.this);
			}

			@Override
			public void clickVideoBackFinish() {
				clickBack();
			}
		});
		mDmeoMediaContoller.setFileName("");
		mDmeoMediaContoller.setVideoid(videoId);
		mDmeoMediaContoller.setVideoType("0");
		mDmeoMediaContoller.setCollect(isCollect);
		mDmeoMediaContoller.setFavor(isFavor);
		mDmeoMediaContoller.setShareMes(tv_title.getText().toString());
		mDmeoMediaContoller.setShareImg(imageUrl);
		mVideoView.setMediaController(mDmeoMediaContoller);
	}

	/**
	 * Same as setFileUrl but with an empty quality map, since a local file has one quality, and
	 * without share data. The local file becomes what startPlay opens.
	 */
	private void setLocalVideoUrl(String fileName) {
		// The parameter hides the field, so this assignment is what makes startPlay open the local
		// file instead of the quality JSON.
		this.fileName = fileName;
		mDmeoMediaContoller = new DmeoMediaContoller(this, false, new HashMap<Integer, String>(), new DmeoMediaContoller.CallBackListener() {
			@Override
			public void screenlandscape() {
				setScreenlandscape(VideoPlayActivity.this);
			}

			@Override
			public void clickVideoBackFinish() {
				clickBack();
			}
		});
		mDmeoMediaContoller.setFileName("");
		mDmeoMediaContoller.setVideoid(videoId);
		mDmeoMediaContoller.setVideoType("0");
		mDmeoMediaContoller.setCollect(isCollect);
		mDmeoMediaContoller.setFavor(isFavor);
		mVideoView.setMediaController(mDmeoMediaContoller);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		if (Tool.isEmpty(mDmeoMediaContoller) || !mDmeoMediaContoller.isScreenland()) {
			clickBack();
		} else {
			if (!mDmeoMediaContoller.isLocked()) {
				if (mDmeoMediaContoller.getIsGestureImg()) {
					mDmeoMediaContoller.setGestureImg();
				} else {
					setScreenlandscape(VideoPlayActivity.this);
					mDmeoMediaContoller.setScreenland(false);
				}
			}
		}
	}

	/**
	 * Finishes the activity in every case.
	 */
	private void clickBack() {
		if (isPlayed) {
			if (!Tool.isEmpty(mDmeoMediaContoller)) {
			}
		}
		finish();
	}

	// 旋转屏幕
	@SuppressWarnings("deprecation")
	private void setScreenlandscape(Activity context) {
		if (context.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			hideSoftKeyboard();
			// 屏幕切换为横屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mDmeoMediaContoller.setVisibility(true);
			mDmeoMediaContoller.setVideoCofLand();
		} else {
			// 屏幕切换为竖屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mDmeoMediaContoller.setVisibility(false);
			mDmeoMediaContoller.setVideoCofPort();
		}
	}

	protected void hideSoftKeyboard() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if ((getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 停止视频
	 */
	public void stopVideo() {
		if (!Tool.isEmpty(mDmeoMediaContoller)) {
			mDmeoMediaContoller.stopVideo();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!Tool.isEmpty(mVideoView)) {
			if (isPlayedVideo) {
				time = mVideoView.getCurrentPosition() / 1000;
				new PlayPointThread().start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回键
			clickBack();
			break;
		case R.id.iv_playbtn:
			playVideo();
			break;
		case R.id.tv_report:
			clickReport();
			break;
		case R.id.iv_related1:
			clickRelatedVideo(mEquipDatas.get(0).getItem_id());
			break;
		case R.id.iv_shop1:
			clickShop(mEquipDatas.get(0).getUrl());
			break;
		case R.id.iv_leftArrow:
			clickLeftArrow();
			break;
		case R.id.iv_related2:
			clickRelatedVideo(mEquipDatas.get(1).getItem_id());
			break;
		case R.id.iv_shop2:
			clickShop(mEquipDatas.get(1).getUrl());
			break;
		case R.id.iv_related3:
			clickRelatedVideo(mEquipDatas.get(2).getItem_id());
			break;
		case R.id.iv_shop3:
			clickShop(mEquipDatas.get(2).getUrl());
			break;
		case R.id.iv_rightArrow:
			clickRightArrow();
			break;
		case R.id.bt_buyNow:
			// The buy listener is attached only in updateList, after detail is set. Paid-for items
			// that payDownload marks "1" show a toast, other priced items go to payment, and free
			// items fall through to the download.
			if (detail.getIs_free() != null && detail.getIs_free().equals("0")) {
				if (detail.getPayDownload().equals("1")) {
					Toast.makeText(this, "已经购买过该素材", 1900).show();
				} else {
					clickBuyNow();
				}
				break;
			}
			// 取可用的视频地址，按清晰度优先
			String videourl1 = "";
			if (detail != null) {
				if (detail.getSpcq() != null && !detail.getSpcq().equals("")) {
					videourl1 = detail.getSpcq();
				} else if (detail.getSpgq() != null && !detail.getSpgq().equals("")) {
					videourl1 = detail.getSpgq();
				} else if (detail.getSpbq() != null && !detail.getSpbq().equals("")) {
					videourl1 = detail.getSpbq();
				} else if (detail.getSplc() != null && !detail.getSplc().equals("")) {
					videourl1 = detail.getSplc();
				}
			}
			if (videourl1 == null || videourl1.equals("")) {
				Toast.makeText(this, "视频地址有误", 1900).show();
				break;
			}
			// The download threads read the field, not the local value.
			videourl = videourl1;
			final String videoType = videourl.substring(videourl.lastIndexOf("."));
			// Same name pattern as initVideoData, so a finished download is found on the next open
			// and size-checked against Content-Length.
			final String fileName = detail.getTitle() + "_" + videoId + videoType;
			final String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "") + "/V播素材/video/";
			// 判断目录是否存在，不存在则创建
			File filex = new File(savePath);
			if (!filex.exists()) {
				filex.mkdirs();
			}
			final File file = new File(savePath + fileName);
			// Rejects names that resolve outside the save folder, with the same message as a
			// missing URL.
			if (!isInsideFolder(filex, file)) {
				Toast.makeText(this, "视频地址有误", 1900).show();
				break;
			}
			// An existing file asks first: the right button deletes it and downloads again, and
			// the left button only closes the dialog.
			if (file.exists()) {
				DialogCommon mDialogCommon = new DialogCommon(this, R.string.album_list_video_dialog, new DialogCommon.CallBackLitener() {
					@Override
					public void clickRightButton() {
						file.delete();
						Toast.makeText(VideoPlayActivity.this, "文件开始下载，下载完成后可进入 V播素材 文件夹内查看", 1900).show();
						// 开启线程下载
						new Thread() {
							public void run() {
								try {
									// 1. 下载资源的路径封装成URL对象
									URL url = new URL(videourl);
									// 2. 通过Url创建URLConnection对象
									URLConnection con = url.openConnection();
									// 获取指定文件或资源的大小
									int contentLength = con.getContentLength();
									System.out.println("长度 :" + contentLength);
									// 3. 通过URLConnection的方法获取文件的输入流
									InputStream is = con.getInputStream();
									// 4. 创建临时缓冲区(byte数组)
									byte[] bs = new byte[1024];
									int len;
									// 5. 创建OutputStream，准备把资源写入到指定文件
									OutputStream os = new FileOutputStream(savePath + fileName);
									// 6. 循环读取，读取到的长度为-1时表示没有数据
									while ((len = is.read(bs)) != -1) {
										os.write(bs, 0, len);
									}
									os.close();
									// 关闭输入流
									is.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}

					@Override
					public void clickLeftButton() {
						VideoPlayActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
				});
				mDialogCommon.setCancelable(false);
				mDialogCommon.show();
			} else {
				Toast.makeText(this, "文件开始下载，下载完成后可进入 V播素材 文件夹内查看", 1900).show();
				// Same download as above, started without a prompt because nothing exists at the
				// path.
				new Thread() {
					public void run() {
						try {
							// 1. 下载资源的路径封装成URL对象
							URL url = new URL(videourl);
							// 2. 通过Url创建URLConnection对象
							URLConnection con = url.openConnection();
							// 获取指定文件或资源的大小
							int contentLength = con.getContentLength();
							System.out.println("长度 :" + contentLength);
							// 3. 通过URLConnection的方法获取文件的输入流
							InputStream is = con.getInputStream();
							// 4. 创建临时缓冲区(byte数组)
							byte[] bs = new byte[1024];
							int len;
							// 5. 创建OutputStream，准备把资源写入到指定文件
							OutputStream os = new FileOutputStream(savePath + fileName);
							// 6. 循环读取，读取到的长度为-1时表示没有数据
							while ((len = is.read(bs)) != -1) {
								os.write(bs, 0, len);
							}
							os.close();
							// 7. 关闭输入流
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
			break;
		}
	}

	/**
	 * Chosen URL for the running download; set in the buy-button handler.
	 */
	String videourl = "";

	/**
	 * Canonical paths resolve ".." and symlinks before the prefix test. The trailing separator
	 * keeps base "/a/video" from matching "/a/video2/x". Failure to resolve counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the related-video list for one equipment item, passing both the equipment id and this
	 * video's id.
	 */
	private void clickRelatedVideo(String equipmentid) {
		Intent intent = new Intent();
		intent.setClass(VideoPlayActivity.this, ResourceRelatedVideoActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.equipment_id", equipmentid);
		intent.putExtra("com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.sc_id", videoId);
		startActivity(intent);
	}

	/**
	 * V播商城
	 */
	public void clickShop(String url) {
		clickAPP(url);
	}

	/**
	 * Opens the external shop app with the URL only if it is installed; otherwise isInstallAPP has
	 * already shown the toast.
	 */
	public void clickAPP(String url) {
		if (isInstallAPP()) {
			gotoOtherAPP(url);
		} else {
		}
	}

	/**
	 * 判定是否安装APP
	 * 
	 * @return
	 */
	private boolean isInstallAPP() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.fenrotia.shop", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			// 未安装APP
			ToastCustom.showToast(this, R.string.uninstalled_shop_app, 1900);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 启动其他APP
	 */
	private void gotoOtherAPP(String mString) {
		// The explicit component targets the shop app's welcome screen, and the URL travels in the
		// extras bundle.
		ComponentName componetName = new ComponentName("com.fenrotia.shop", "com.fenrotia.shop.ui.WelcomeActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("com.fenrotia.shop.ui.WelcomeActivity.url", mString);
		intent.putExtras(bundle);
		intent.setComponent(componetName);
		startActivity(intent);
	}

	/**
	 * Shifts the window one step right while keeping three items. For example, window [A,B,C],
	 * left [] and right [D,E] become window [B,C,D], left [A] and right [E].
	 */
	private void clickRightArrow() {
		if (mEquipRightDatas.size() == 0) {
			ToastCustom.showToast(this, "右边没有器材", 1900);
		} else {
			EquipData mEquipData1 = mEquipRightDatas.get(0);
			mEquipRightDatas.remove(0);
			mEquipDatas.add(mEquipData1);

			EquipData mEquipData2 = mEquipDatas.get(0);
			mEquipDatas.remove(0);

			mEquipLeftDatas.add(mEquipData2);

			initHView();
		}
	}

	/**
	 * The reverse shift: window [B,C,D], left [A] and right [] become window [A,B,C], left [] and
	 * right [D].
	 */
	private void clickLeftArrow() {
		if (mEquipLeftDatas.size() == 0) {
			ToastCustom.showToast(this, "左边没有器材", 1900);
		} else {
			EquipData mEquipData1 = mEquipLeftDatas.get(mEquipLeftDatas.size() - 1);
			mEquipLeftDatas.remove(mEquipLeftDatas.size() - 1);
			mEquipDatas.add(0, mEquipData1);

			EquipData mEquipData2 = mEquipDatas.get(mEquipDatas.size() - 1);
			mEquipDatas.remove(mEquipDatas.size() - 1);

			mEquipRightDatas.add(mEquipData2);
			initHView();
		}
	}

	/**
	 * Hands the title, cover URL and video id to the report screen.
	 */
	private void clickReport() {
		Intent intent = new Intent();
		intent.setClass(VideoPlayActivity.this, ReportActivity.class);
		intent.putExtra("video_title", tv_title.getText().toString());
		intent.putExtra("report_url", imageUrl);
		intent.putExtra("typeId", videoId);
		intent.putExtra("stateId", "4");
		startActivity(intent);
	}

	/**
	 * 立即购买 跳到新页面
	 * */
	private void clickBuyNow() {
		Intent intent = new Intent();
		intent.setClass(VideoPlayActivity.this, PayActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_type", "1");
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_id", videoId);
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_title", tv_title.getText().toString());
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_money", money);
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_time", tv_duration.getText().toString());
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_video_size", detail.getFilesize());
		intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_pic_author", detail.getMember_id());
		startActivity(intent);
	}

	/**
	 * 客户端请求数据 发送指令编号
	 * 
	 * @param int id,Object
	 *            params,Interactive interact
	 * */
	public void exeRequest(int id, Object params, Interactive interact) {
		// 判断网络状况
		if (hasInternet()) {
			// With a network, the request goes to MobileService only when its instance exists.
			if (MobileService.getInstance() != null)
				MobileService.getInstance().exeRequest(id, params, interact);
		} else {
			// Offline, the progress dialog closes and a network prompt appears. With the dialog
			// field empty, setInternet builds a new prompt on each call.
			DialogUtils.DismissProgressDialog();
			if (Tool.isEmpty(dialog)) {
				setInternet();
			} else if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 判断网络状态
	 */
	protected boolean hasInternet() {
		// 定义网络状况
		return NetworkTools.isNetworkAvailable(this);
	}

	/**
	 * 没网络的提示
	 */
	protected void setInternet() {
		// The right button opens the system settings screen, or the wireless settings on API 10
		// and below, with request code 1.
		new MyAlartDialog(this, getString(R.string.dialog_netstate_title), getString(R.string.dialog_netstate_message), getString(R.string.btn_str_cancel),
				getString(R.string.btn_set_internet), new MyAlartDialog.DialogBtnClickListener() {

					@Override
					public void RightBtnOnClick(View v) { // 设置网络
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
							startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
						} else {
							startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1);
						}
					}

					@Override
					public void LeftBtnOnClick(View v) {// 取消
					}
				}).show();
	}

	/**
	 * Posts user id, video id and the last position in seconds to AddLasttime and ignores the
	 * reply. It reads `time` when it runs, not when it is created.
	 */
	public class PlayPointThread extends Thread {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
			params.put("mid", videoId);
			params.put("lasttime", time + "");
			RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddLasttime"), params, null, "UTF-8");
		}
	}

}

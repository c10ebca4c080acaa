/*
 * Shows and edits the app's settings: three toggles stored in preferences, cache size and
 * clearing, the download storage choice between internal memory and an SD card, a version check,
 * and logout. init looks up the views, then attaches click and toggle listeners, then loads
 * storage data. onStart recomputes the cache folder size each time the screen becomes visible.
 * Clicks go through onClick to small helpers that open other screens or show a confirmation
 * dialog. The version check runs through the interactive callback with request id 0. A newer
 * server version leads to a dialog that starts and binds DownloadService, and the service
 * connection then starts the download.
 */
package com.fenrotia.resource.ui.person;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.application.MyApplication;
import com.fenrotia.resource.common.Constants;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VersionInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.ChooseActivity;
import com.fenrotia.resource.ui.WebActivity;
import com.fenrotia.resource.utils.DownloadService;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StorageUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.VersionUtils;
import com.fenrotia.resource.view.SwitchView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets its layout and the left/right/back hooks from BaseActivity; clicks on plain rows and
 * buttons come back to this class through View.OnClickListener.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_seting_aboutme;
	private RelativeLayout rl_seting_feedback;
	private RelativeLayout rl_seting_checkversion;
	private SwitchView switch_play_button;// wifi播放按钮
	private SwitchView switch_push_button;// 消息推送按钮
	private SwitchView switch_notwifi_remind_button;// 非wifi提示按钮
	private TextView exit_login_btn;// 退出登录按钮
	private ImageView iv_clear;
	private TextView tv_clear_data;
	private RelativeLayout rl_changePassword;
	/**
	 * Cache folder path, set in onStart from Constants.CACHE_PATH; the clear-cache dialog deletes
	 * this folder.
	 */
	private String path;
	private File pathFile;
	private long dataSize = 0;
	/**
	 * Text shown next to the clear-cache icon; it stays "0M" when the cache folder does not exist.
	 */
	private String dataSizeString = "0M";
	private RelativeLayout rl_itselfStored;
	private RelativeLayout rl_SDStored;
	private TextView tv_itselfStored;
	private TextView tv_SDStored;
	private TextView tv_itselfLocation;
	private TextView tv_SDLocation;
	private ImageView iv_itselfStored;
	private ImageView iv_SDStored;
	/**
	 * Mount paths from StorageUtil, keyed by the two StorageUtil key strings used in initStore and
	 * selectFileStore.
	 */
	private ArrayMap<String, String> pathResult;
	/**
	 * Starts true and is set false only by setSDStored when no card size can be read;
	 * selectFileStore checks it before saving the SD path.
	 */
	private boolean isSDStored = true;
	private TextView tv_version;// 当前版本号
	/**
	 * Set only when DownloadService connects after the user accepts an update.
	 */
	private DownloadService.DownloadBinder binder;

	/**
	 * Async callbacks for exeRequest; the int id tells requests apart, and clickCheck uses id 0.
	 */
	Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {
			DialogUtils.startProgressDialog(SettingActivity.this);
		}

		@Override
		public Object doInBackground(Object param, int id) {
			// Any id other than 0 returns null, which onPostExecute treats as an empty result and
			// just closes the progress dialog.
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "4");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("update_version"),
						params, null, "UTF-8");
				Log.i("myLog", "检查版本更新：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// The progress dialog opened in onPreExecute is closed on both branches.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// A result of 0 shows the server's content text as a toast; 1 with id 0 hands the
				// whole JSON object to updateVersion; any other value only closes the dialog.
				if (res.getResult() == 0) {// 不成功
					ToastCustom.showToast(SettingActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateVersion(obj);
					} 
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};
	
	/**
	 * The binder is only available after bindService succeeds in updateDialog; starting the
	 * download here means it begins once the connection is made.
	 */
	ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			binder.start(); // 开启下载任务
		}
	};

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.setting_activity;
	}

	@Override
	public void init() {
		// The order matters: listeners need the views found by initView, and initStore writes into
		// the storage text views.
		initView();
		initListener();
		initData();
	}

	/** 初始化控件 **/
	private void initView() {
		setTitleString(getResources().getString(R.string.setting_title));
		rl_seting_aboutme = (RelativeLayout) findViewById(R.id.rl_seting_aboutme);
		rl_seting_feedback = (RelativeLayout) findViewById(R.id.rl_seting_feedback);
		switch_play_button = (SwitchView) findViewById(R.id.swith_play);
		switch_push_button = (SwitchView) findViewById(R.id.switch_push);
		switch_notwifi_remind_button = (SwitchView) findViewById(R.id.switch_notwifiremind);
		exit_login_btn = (TextView) findViewById(R.id.exit_login_btn);
		// Each switch shows its stored preference, and false is used when nothing has been saved
		// yet.
		switch_play_button.setState(SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_wifi_play", false));
		switch_push_button.setState(SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_push", false));
		switch_notwifi_remind_button.setState(SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo.wifi_warn", false));
		// 清空缓存
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_clear_data = (TextView) findViewById(R.id.tv_clear_data);
		rl_changePassword = (RelativeLayout) findViewById(R.id.rl_changePassword);
		// 选择存储地址
		rl_itselfStored = (RelativeLayout) findViewById(R.id.rl_itselfStored);
		rl_SDStored = (RelativeLayout) findViewById(R.id.rl_SDStored);
		tv_itselfStored = (TextView) findViewById(R.id.tv_itselfStored);
		tv_SDStored = (TextView) findViewById(R.id.tv_SDStored);
		iv_itselfStored = (ImageView) findViewById(R.id.iv_itselfStored);
		iv_SDStored = (ImageView) findViewById(R.id.iv_SDStored);
		tv_itselfLocation = (TextView) findViewById(R.id.tv_itselfLocation);
		tv_SDLocation = (TextView) findViewById(R.id.tv_SDLocation);
		// 检查版本更新
		rl_seting_checkversion = (RelativeLayout) findViewById(R.id.rl_seting_checkversion);
		// 当前版本号
		tv_version = (TextView) findViewById(R.id.tv_version);
		// The version label is the string resource with the app's version name appended.
		tv_version.setText(getString(R.string.setting_version_name) + VersionUtils.getVersionName(this));
	}
	
	/** 选择存储地址 **/
	private void selectFileStore(boolean flag) {		
		// Internal storage (flag true) can always be chosen. SD storage (flag false) is saved only
		// while isSDStored is true; otherwise a toast explains that no card is available and
		// nothing changes.
		if (isSDStored || flag) {			
			if (flag) {
				// Saves the internal mount path as the save path and moves the radio mark to the
				// internal row.
				SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", pathResult.get("com.fenrotia.resource.utils.StorageUtil.seftstored"));
				iv_itselfStored.setImageResource(R.drawable.radio);
				iv_SDStored.setImageResource(R.drawable.unradio);
			} else {				
				// Saves the SD mount path and moves the radio mark to the SD row.
				SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", pathResult.get("com.fenrotia.resource.utils.StorageUtil.sdstored"));
				iv_itselfStored.setImageResource(R.drawable.unradio);
				iv_SDStored.setImageResource(R.drawable.radio);
			}		
		} else {
			ToastCustom.showToast(this, R.string.setting_sd_stored_not, 1900);
		}
	}

	/** 按钮监听 **/
	private void initListener() {
		// 清空缓存
		iv_clear.setOnClickListener(this);
		// 修改密码
		rl_changePassword.setOnClickListener(this);
		// 检查版本更新
		rl_seting_checkversion.setOnClickListener(this);
		// 选择存储位置
		rl_itselfStored.setOnClickListener(this);
		rl_SDStored.setOnClickListener(this);
		// wifi播放
		switch_play_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_wifi_play", true);
				switch_play_button.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_wifi_play", false);
				switch_play_button.toggleSwitch(false);
			}
		});
		// 消息推送
		switch_push_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_push", true);
				switch_push_button.toggleSwitch(true);
				// Turning push on initialises JPush before resuming it. Turning it off only stops
				// it.
				JPushInterface.init(getApplicationContext());
				JPushInterface.resumePush(getApplicationContext());
			}
			@Override
			public void toggleToOff(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_push", false);
				switch_push_button.toggleSwitch(false);
				JPushInterface.stopPush(getApplicationContext());
			}
		});
		// 非WIFI环境下提示
		switch_notwifi_remind_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.wifi_warn", true);
				switch_notwifi_remind_button.toggleSwitch(true);
			}
			@Override
			public void toggleToOff(View view) {
				SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.wifi_warn", false);
				switch_notwifi_remind_button.toggleSwitch(false);
			}
		});
		// 关于我们
		rl_seting_aboutme.setOnClickListener(this);
		// 信息反馈
		rl_seting_feedback.setOnClickListener(this);
		// 退出登录
		exit_login_btn.setOnClickListener(this);
	}

	private void initData() {
		// 初始化存储设备
		initStore();
	}

	/** 初始化存储设备 **/
	private void initStore() {
		// setSDStored must run before the saved-path check, because it may clear isSDStored, and
		// selectFileStore reads that flag.
		pathResult = StorageUtil.getMountPathList();
		setItSelfStored(pathResult.get("com.fenrotia.resource.utils.StorageUtil.seftstored"));
		setSDStored(pathResult.get("com.fenrotia.resource.utils.StorageUtil.sdstored"));
		String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "");
		// Any saved path that is not the internal path calls selectFileStore(false), including the
		// default when no path was saved yet. With an SD card this selects and saves the SD path.
		// Without one, the toast is shown when the screen opens and the saved path is left
		// unchanged.
		if (!pathResult.get("com.fenrotia.resource.utils.StorageUtil.seftstored").equals(savePath)) {
			selectFileStore(false);
		}
	}
	
	@SuppressWarnings("unused")
	private void setItSelfStored() {
		// 手机内部存储
		String totalStore = FileUtils.getFormatSize(StorageUtil.getTotalInternalMemorySize());
		String availableStore = FileUtils.getFormatSize(StorageUtil.getAvailableInternalMemorySize());
		String itSelfStored = String.format(getResources().getString(R.string.setting_itself_stored), totalStore, availableStore);
		tv_itselfStored.setText(itSelfStored);
	}
	
	/**
	 * Fills the internal storage row with the total and free size of the given mount path,
	 * formatted by FileUtils.getFormatSize.
	 */
	private void setItSelfStored(String pathStore) {
		// 手机内部存储
		String totalStore = FileUtils.getFormatSize(StorageUtil.getTotalMemorySize(pathStore));
		String availableStore = FileUtils.getFormatSize(StorageUtil.getAvailableMemorySize(pathStore));
		String itSelfStored = String.format(getResources().getString(R.string.setting_itself_stored), totalStore, availableStore);
		tv_itselfStored.setText(itSelfStored);
		tv_itselfLocation.setText("内部存储/V播素材/");
	}
	
	private void setSDStored(String pathStore) {
		// SD卡存储
		if (StorageUtil.getTotalMemorySize(pathStore) != -1) {			
			String totalStore = FileUtils.getFormatSize(StorageUtil.getTotalMemorySize(pathStore));
			String availableStore = FileUtils.getFormatSize(StorageUtil.getAvailableMemorySize(pathStore));
			String itSelfStored = String.format(getResources().getString(R.string.setting_sd_stored), totalStore, availableStore);
			tv_SDStored.setText(itSelfStored);
			tv_SDLocation.setText("SD卡存储/V播素材/");
		} else {
			isSDStored = false;
			rl_SDStored.setVisibility(View.GONE);
			tv_SDStored.setText(R.string.setting_sd_stored_not);
		}
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each id matches a view that initListener registered with this listener; the three
		// switches use their own state listeners instead.
		switch (v.getId()) {
		case R.id.iv_clear:// 清空缓存
			clearCacheDialog();
			break;
		case R.id.rl_changePassword:// 修改密码
			clickChangePassword();
			break;
		case R.id.rl_itselfStored:// 手机内部存储
			selectFileStore(true);
			break;
		case R.id.rl_SDStored:// SD卡存储
			selectFileStore(false);
			break;
		case R.id.rl_seting_feedback:// 信息反馈
			Intent intent = new Intent(this, AdviceFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_seting_aboutme:// 关于我们
			clickAboutUs();
			break;
		case R.id.rl_seting_checkversion:// 检查更新
			clickCheck();
			break;
		case R.id.exit_login_btn:// 退出当前账号&退出登录
			exitLogin();
			break;
		}
	}

	/** 修改密码 **/
	private void clickChangePassword() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePasswordActivity.class);
		startActivity(intent);
	}

	/** 关于我们 **/
	private void clickAboutUs() {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.WebActivity.web_title", "关于我们");
		intent.putExtra("com.fenrotia.resource.ui.WebActivity.web_url", "http://media.app-host.example/Home/Protocol/about");
		startActivity(intent);
	}
	
	/** 退出当前账号&退出登录 **/
	private void exitLogin() {
		// The right button confirms logout, and the left button does nothing, which leaves the
		// user logged in.
		DialogCommon mDialogCommon = new DialogCommon(this, R.string.setting_exit_login, new DialogCommon.CallBackLitener() {
			@Override
			public void clickRightButton() {
				// 关闭主界面和个人主页
				sendBroadcast(new Intent("com.fenrotia.resource.ui.MainActivity.closetag"));
				sendBroadcast(new Intent("com.fenrotia.resource.ui.PersonalPageActivity.closetag"));
				clearUserInfor();
				// 跳转到选择页
				startActivity(new Intent(SettingActivity.this, ChooseActivity.class));
				finish();
			}
			@Override
			public void clickLeftButton() {

			}
		});
		mDialogCommon.show();
	}

	/** 检查更新 **/
	private void clickCheck() {
		// Request id 0 makes doInBackground post the update check, and its result arrives in
		// onPostExecute.
		exeRequest(0, null, interactive);
	}

	/** 清除缓存 **/
	private void clearCacheDialog() {
		DialogCommon mDialogCommon = new DialogCommon(this, R.string.setting_clear_crash, new DialogCommon.CallBackLitener() {
			@Override
			public void clickRightButton() {
				// 删除缓存目录
				FileUtils.deleteFile(new File(path));
				dataSizeString = "0M";
				tv_clear_data.setText("0M");
				// Also empties the image loader's in-memory cache, which the deleted folder does
				// not include.
				ImageLoader.getInstance().clearMemoryCache();
			}
			@Override
			public void clickLeftButton() {
			}
		});
		mDialogCommon.show();
	}

	/** 清除用户信息 **/
	private void clearUserInfor() {
		// Logout overwrites each stored user field with an empty string instead of removing the
		// key.
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_name", "");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_name", "");
	}

	@Override
	protected void onStart() {
		// Drops the last character of CACHE_PATH, for example a path ending in a separator such as
		// "a/cache/" becomes "a/cache", before building the File.
		path = Constants.CACHE_PATH.substring(0, Constants.CACHE_PATH.length() - 1);
		pathFile = new File(path);
		try {
			// 判断路径是否已经存在
			if (pathFile.exists()) {
				// A size of 0 is shown as "0M" and any other size is formatted by FileUtils. If
				// the folder is missing, the last value (initially "0M") is kept, and exceptions
				// from measuring are only printed.
				dataSize = FileUtils.getFolderSize(pathFile);
				// 缓存大小为0时显示0M
				if (dataSize == 0) {
					dataSizeString = "0M";
				} else {
					dataSizeString = FileUtils.getFormatSize(dataSize);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_clear_data.setText(dataSizeString);
		super.onStart();
	}
	
	/** 更新版本 **/
	private void updateVersion(JsonObject obj) {
		// Reads the "querry" array from the server reply and compares only its first entry with
		// the installed version code. For example, installed code 12 and server code 13 opens the
		// update dialog; 13 or lower shows the up-to-date toast.
		List<VersionInfo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<VersionInfo>>() {
		});
		if (VersionUtils.getVersionCode(this) < listtemp.get(0).getVersioncde()) {
			updateDialog(listtemp.get(0).getUrl());
		} else {
			ToastCustom.showToast(this, R.string.setting_version_new, 1900);
		}
	}
	
	/** 更新弹出框 **/
	private void updateDialog(final String url) {
		DialogCommon mDialogCommon = new DialogCommon(this, R.string.setting_version_new_content, new DialogCommon.CallBackLitener() {
			@Override
			public void clickRightButton() {
				// Stores the APK url both in preferences and on the application object before the
				// download starts.
				SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UpdateInfo.url", url);
				MyApplication.getInstance().setApkurl(url);
				Intent it = new Intent(getApplicationContext(), DownloadService.class);
				// The service is started before it is bound, so Android keeps it running even
				// after this activity unbinds or closes. The binding gives conn the binder whose
				// start() begins the download.
				startService(it);
				bindService(it, conn, BIND_AUTO_CREATE);
			}
			@Override
			public void clickLeftButton() {
			}
		});
		mDialogCommon.show();
	}

}

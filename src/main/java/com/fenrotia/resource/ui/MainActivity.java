/*
 * Main screen that switches between a picture tab and a video tab, with both fragments kept in one
 * container and toggled by hide/show instead of being replaced. init runs view setup, then click
 * listeners, then data setup. Data setup registers a close receiver, stores a default save path
 * and starts a version-check request. A JSON reply to that request may open an update dialog,
 * which starts and binds a download service. currentTabIndex is the shared state that ties the
 * title, tab icons, tab colors and visible fragment together, and the receiver registered in
 * initData is unregistered in onDestroy.
 */
package com.fenrotia.resource.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.application.MyApplication;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.dialog.DialogTips;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VersionInfo;
import com.fenrotia.resource.service.GetUserInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.person.PersonalPageActivity;
import com.fenrotia.resource.ui.picture.ResourcePictureFragment;
import com.fenrotia.resource.ui.search.SearchActivity;
import com.fenrotia.resource.ui.video.ResourceVideoFragment;
import com.fenrotia.resource.utils.DownloadService;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StorageUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private long preTime;
	private ImageView iv_live, iv_original;
	private TextView tv_live, tv_original;
	private LinearLayout ll_live, ll_original;
	/**
	 * Index into fragmentsList: 0 is the picture fragment and 1 is the video fragment; setIndex
	 * reads it to find the fragment to hide.
	 */
	private int currentTabIndex = 0;// 当前fragment的index
	private ResourcePictureFragment fragment1;
	private ResourceVideoFragment fragment2;
	private ArrayList<Fragment> fragmentsList;
	private CloseBroadCastReceiver mCloseBroadCastReceiver;// 广播类
	/**
	 * Action string the close receiver filters on; a broadcast with this action finishes this
	 * screen.
	 */
	public static final String CLOSE_TAG = "com.fenrotia.resource.ui.MainActivity.closetag";

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.app_main_live));
		setTopLeftButtonBackGround(R.drawable.mine_icon);
		setTopRightButtonBackGround(R.drawable.main_search);
		ll_live = (LinearLayout) findViewById(R.id.ll_live);
		ll_original = (LinearLayout) findViewById(R.id.ll_original);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_original = (TextView) findViewById(R.id.tv_original);
		iv_live = (ImageView) findViewById(R.id.iv_live);
		iv_original = (ImageView) findViewById(R.id.iv_original);
		initTab();
	}

	private void initTab() {
		// A non-empty tagId extra opens the screen on the video tab instead of the picture tab.
		String tagId = getIntent().getStringExtra("tagId");
		fragmentsList = new ArrayList<Fragment>();
		fragment1 = new ResourcePictureFragment();
		fragment2 = new ResourceVideoFragment();
		fragmentsList.add(fragment1);
		fragmentsList.add(fragment2);
		if (Tool.isEmpty(tagId)) {
			// Both fragments are added at once, so later tab switches normally only hide one and
			// show the other.
			getSupportFragmentManager().beginTransaction().add(R.id.ll_body, fragment1).add(R.id.ll_body, fragment2)
					.hide(fragment2).show(fragment1).commit();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.ll_body, fragment1).add(R.id.ll_body, fragment2)
					.hide(fragment1).show(fragment2).commit();
			// Applies the same title, icons and colors as the index-1 branch of setIndex, and sets
			// currentTabIndex so the next setIndex call hides the video fragment.
			setTitleString(getResources().getString(R.string.app_main_original));
			setDrawable(iv_live, R.drawable.live1);
			setDrawable(iv_original, R.drawable.selfcreate_1);
			tv_live.setTextColor(getResources().getColor(R.color.main_color));
			tv_original.setTextColor(getResources().getColor(R.color.vbo_new_red));
			currentTabIndex = 1;
		}
	}

	private void initListener() {
		ll_live.setOnClickListener(this);
		ll_original.setOnClickListener(this);
	}

	private void initData() {
		initBroadCast();
		// When no save path is stored yet, the path that StorageUtil.getMountPathList maps under
		// that key becomes the default.
		String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "");
		if (Tool.isEmpty(savePath)) {
			SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path",
					StorageUtil.getMountPathList().get("com.fenrotia.resource.utils.StorageUtil.seftstored"));
		}
		// Request id 0 is the version check handled by interactive below.
		exeRequest(0, null, interactive);
		// 访问会员信息
		String usrId = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", "");
		// Member info is fetched only when a user id is already stored.
		if (!Tool.isEmpty(usrId)) {
			new GetUserInfo(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_live:
			setTitleString(getResources().getString(R.string.app_main_live));
			setIndex(0);
			break;
		case R.id.ll_original:
			setTitleString(getResources().getString(R.string.app_main_original));
			setIndex(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Restyles the tab bar for the chosen index, and only when the index differs from
	 * currentTabIndex it hides the old fragment, adds the new one if it is not yet added, and
	 * shows it. Example: with currentTabIndex 0, setIndex(1) applies the left-push animations,
	 * hides fragment1, shows fragment2 and stores 1. The index must be 0 or 1, because
	 * fragmentsList holds just those two entries.
	 */
	public void setIndex(int index) {
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		switch (index) {
		case 0:
			setDrawable(iv_live, R.drawable.live);
			setDrawable(iv_original, R.drawable.selfcreate);
			tv_live.setTextColor(getResources().getColor(R.color.vbo_new_red));
			tv_original.setTextColor(getResources().getColor(R.color.main_color));
			// The animations are set before hide/show is queued so they apply to that change; each
			// direction uses matching enter, exit and pop animations.
			trx.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case 1:
			setDrawable(iv_live, R.drawable.live1);
			setDrawable(iv_original, R.drawable.selfcreate_1);
			tv_live.setTextColor(getResources().getColor(R.color.main_color));
			tv_original.setTextColor(getResources().getColor(R.color.vbo_new_red));
			trx.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
		// Re-selecting the current tab commits nothing, so the transaction begun above is left
		// unused.
		if (currentTabIndex != index) {
			trx.hide(fragmentsList.get(currentTabIndex));
			if (!fragmentsList.get(index).isAdded()) {
				trx.add(R.id.ll_body, fragmentsList.get(index));
			}
			trx.show(fragmentsList.get(index)).commit();
		}
		currentTabIndex = index;
	}

	private void setDrawable(ImageView view, int drawable) {
		getResources().getDrawable(drawable);
		view.setImageResource(drawable);
	}

	@Override
	protected void LeftTopButtonClick() {
		Intent intent = new Intent();
		intent.setClass(this, PersonalPageActivity.class);
		startActivity(intent);
	}

	@Override
	protected void RightTopButtonClick() {
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onBackKeyDown() {
		exit();
	}

	/**
	 * Only the right button of the confirmation dialog finishes the activity; the left button's
	 * callback does nothing.
	 */
	private void exit() {
		DialogCommon mDialogCommon = new DialogCommon(this, R.string.exit_dialog,
				new DialogCommon.CallBackLitener() {

					@Override
					public void clickRightButton() {
						finish();
					}

					@Override
					public void clickLeftButton() {
					}
				});
		mDialogCommon.show();

	}

	/**
	 * Callbacks that exeRequest drives with the same id; the string returned by doInBackground is
	 * the object passed to onPostExecute.
	 */
	Interactive interactive = new Interactive() {
		public void onPreExecute(int id) {
			DialogUtils.startProgressDialog(MainActivity.this);
		}

		public Object doInBackground(Object object, int id) {
			String reString = null;
			// Any id other than 0 returns null, which onPostExecute treats as an empty reply.
			if (id == 0) {
				// 检查版本更新
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "4");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("update_version"),
						params, null, "UTF-8");
				Log.i("myLog", "检查版本更新：：：" + reString);
			}
			// 返回网络请求结果至onPostExecute()
			return reString;
		}

		public void onPostExecute(Object object, int id) {
			// A null or empty reply only dismisses the progress dialog that onPreExecute opened.
			if (Tool.isEmpty(object)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult mResult = new OneResult();
				Gson gson = new Gson();
				JsonParser jParser = new JsonParser();
				JsonObject objSub = jParser.parse(object.toString()).getAsJsonObject();
				mResult = gson.fromJson(objSub, OneResult.class);
				// Result 0 shows the server's content text as a toast; result 1 with id 0 passes
				// the parsed JSON to updateVersion; any other code only closes the progress
				// dialog.
				if (mResult.getResult() == 0) {
					ToastCustom.showToast(MainActivity.this, mResult.getContent(),
							1900);
				} else if (mResult.getResult() == 1) {
					if (id == 0) {
						updateVersion(objSub);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		public void onCancelled(int id) {
		};
	};

	/**
	 * Forwards a position to the video fragment, which exists only after initTab has run.
	 */
	public void gotoOriginalTitle(int position) {
		fragment2.setCurrentItem(position);
	}

	private void initBroadCast() {
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
		registerReceiver(mCloseBroadCastReceiver, intentFilter);
	}

	// 关闭activity
	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initBroadCast.
		unregisterReceiver(mCloseBroadCastReceiver);
		super.onDestroy();
	}

	/**
	 * Reads the "querry" array, takes its first entry and offers an update only when the installed
	 * version code is lower. For example, installed 5 against server 6 opens the dialog, while 6
	 * against 6 does not. The array must hold at least one entry for get(0) to succeed.
	 */
	private void updateVersion(JsonObject objSub) {
		List<VersionInfo> listtemp = JsonUtils.fromJson(objSub.getAsJsonArray("querry").toString(),
				new TypeToken<List<VersionInfo>>() {
				});
		if (VersionUtils.getVersionCode(MainActivity.this) < listtemp.get(0).getVersioncde()) {

			updateDialog(listtemp.get(0).getUrl());
		}
	}

	private void updateDialog(final String url) {
		DialogTips mUpdateDialog = new DialogTips(this,
				"\u6709\u65b0\u7248\uff0c\u662f\u5426\u66f4\u65b0\u4e0b\u8f7d\uff1f",
				getResources().getString(R.string.text_ok), getResources().getString(R.string.text_cancle),
				"\u63d0\u793a", true);
		mUpdateDialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download URL is stored both in preferences and on the application object
				// before the service starts.
				SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UpdateInfo.url", url);
				MyApplication.getInstance().setApkurl(url);
				final Intent it = new Intent(getApplicationContext(), DownloadService.class);
				// Starting the service before binding it means it is not tied only to this
				// binding; once connected, conn calls binder.start().
				startService(it);
				MainActivity.this.bindService(it, conn, Context.BIND_AUTO_CREATE);
			}
		});
		mUpdateDialog.show();
	}

	/**
	 * Assigned only in onServiceConnected, so it stays null until the download service binds.
	 */
	private DownloadService.DownloadBinder binder;
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			binder.start();
		}

	};
}

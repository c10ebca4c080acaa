/*
 * Personal home page: each tappable row opens its own activity, the top-right button opens
 * settings, and the nickname and avatar are reloaded from the default preferences on every
 * onResume. A receiver registered in init for CLOSE_TAG finishes the page when that broadcast
 * arrives, and onDestroy unregisters it, so init and onDestroy must stay paired.
 */
package com.fenrotia.resource.ui.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.mivanor.library.utils.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.view.CircleImageView;

/**
 * 个人主页：显示昵称和头像，进入个人资料、收藏、观看记录、购买记录、频道订阅、我的消息和设置
 */
public class PersonalPageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * An Intent broadcast with this action finishes the page while it is alive.
	 */
	public static final String CLOSE_TAG = "com.fenrotia.resource.ui.PersonalPageActivity.closetag";
	private CircleImageView iv_personal_icon;
	private TextView tv_name;
	private CloseBroadCastReceiver mCloseBroadCastReceiver;// 广播类

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.personal_pages_activity;
	}

	@Override
	public void init() {
		setTitleString("个人中心");
		setTopRightButtonText(getString(R.string.setting_title));
		iv_personal_icon = (CircleImageView) findViewById(R.id.iv_personal_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Every id here also has a case in onClick, which maps it to the activity to start.
		int[] rows = { R.id.rl_personal, R.id.tv_collect, R.id.rl_played, R.id.rl_purchase, R.id.rl_channel_subscription, R.id.rl_mynews };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		registerReceiver(mCloseBroadCastReceiver, new IntentFilter(CLOSE_TAG));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 资料可能在个人资料页改过，每次回到本页都重新显示
		tv_name.setText(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.nickname", ""));
		// An empty photo setting leaves the avatar view as it is instead of loading an empty URI.
		String photo = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.photo", "");
		if (!Tool.isEmpty(photo)) {
			ImageLoader.getInstance().displayImage(photo, iv_personal_icon);
		}
	}

	@Override
	public void onClick(View v) {
		// Chosen per row id; the ids wired in init are the six cases below.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.rl_personal:// 个人资料
			target = PersonalPagesDetailActivity.class;
			break;
		case R.id.tv_collect:// 收藏
			target = CollectActivity.class;
			break;
		case R.id.rl_played:// 观看记录
			target = BrowseActivity.class;
			break;
		case R.id.rl_purchase:// 购买记录
			target = PurchaseRecordsActivity.class;
			break;
		case R.id.rl_channel_subscription:// 频道订阅
			target = ChannelSubscriptionActivity.class;
			break;
		case R.id.rl_mynews:// 我的消息
			target = MyNewsActivity.class;
			break;
		}
		startActivity(new Intent(this, target));
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	// 关闭activity（退出登录、打开订阅频道时）
	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver registered in init is not left
		// attached to a destroyed activity.
		unregisterReceiver(mCloseBroadCastReceiver);
		super.onDestroy();
	}
}

/*
 * Drives a registration screen where an account (mobile number or email) and password are
 * confirmed with a verification code, and where the user can instead sign in through WeChat, QQ or
 * Weibo. sendCode starts a 60-second countdown and request 0, and nextBtn validates the form and
 * sends request 1 to check the code. The QQ and Weibo callbacks pass an openid or uid to request
 * 2, the third-party login. Each request goes through exeRequest with the shared interactive
 * callback, which builds the request and handles the reply by request id. The static currntTime is
 * shared by the timer thread, its handler, the reply handling and onDestroy, and type decides
 * which SDK receives onActivityResult.
 */
package com.fenrotia.resource.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrotia.resource.R;
import com.fenrotia.resource.application.MyApplication;
import com.fenrotia.resource.common.ThirdLoginInfo;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.LoginInfo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.GetUserInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Broadcast action that closes this screen; any intent sent with it reaches
	 * CloseBroadCastReceiver, which finishes the activity.
	 */
	public static final String CLOSE_TAG = "com.fenrotia.resource.ui.RegisterActivity.closetag";

	private TextView regist_btn;
	private Button send_code_btn;
	private EditText account_et;
	private EditText pwd_et;
	private EditText code_et;
	/**
	 * Both password bounds are inclusive: 6 to 16 characters pass isNotNull, so 5 or 17 characters
	 * are rejected.
	 */
	private static final int EDITMIN = 6;
	private static final int EDITMAX = 16;

	// 腾讯API
	public static Tencent mTencent;

	// 手机验证码倒计时
	public static int currntTime = 0;

	// 第三方登陆
	private ImageView iv_weiChat, iv_qq, iv_weibo;

	// 微博
	private AuthInfo mAuthInfo;
	/** 微博 Web 授权类，提供登陆等功能 */
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;

	/**
	 * 1 after a QQ login starts and 2 after a Weibo login starts; it stays 0 until then, and the
	 * WeChat path never sets it. It also indexes ThirdLoginInfo.mLoginType in request 2.
	 */
	private int type;

	/**
	 * Registered in initBroadCast and unregistered in onDestroy; the two calls must stay paired.
	 */
	private CloseBroadCastReceiver mCloseBroadCastReceiver;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.registeractivity;
	}

	/**
	 * Views must be looked up before listeners are attached to them, so this order matters.
	 */
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.register_title));
		regist_btn = (TextView) findViewById(R.id.regist_btn);
		account_et = (EditText) findViewById(R.id.account_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		code_et = (EditText) findViewById(R.id.code_et);
		send_code_btn = (Button) findViewById(R.id.send_code_btn);
		iv_weiChat = (ImageView) findViewById(R.id.iv_weiChat);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
	}

	private void initListener() {
		send_code_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		iv_weiChat.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
	}

	private void initData() {
		initBroadCast();
		initTencent();
		initWeibo();
	}

	private void initTencent() {
		// mTencent is static, so it is created once and reused by later instances of this screen.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
					this);
		}
	}

	private void initWeibo() {
	}

	private void initBroadCast() {
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
		// Registered with the activity context for as long as the screen lives.
		registerReceiver(mCloseBroadCastReceiver, intentFilter);
	}

	/**
	 * 修改用户信息
	 */
	private void updateLongin(JsonObject obj) {
		// Reads the "querry" array of the thirdLogin reply into LoginInfo objects before saving
		// them.
		List<LoginInfo> listtemp = JsonUtils.fromJson(
				obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<LoginInfo>>() {
				});
		// 保存用户到本地
		GetUserInfo.saveUserInfor(listtemp);

		// 结束掉ChooseActivity
		Intent intent1 = new Intent();
		// Tells ChooseActivity to close through its own close action, then opens MainActivity and
		// finishes this screen.
		intent1.setAction("com.fenrotia.resource.ui.ChooseActivity.closetag");
		sendBroadcast(intent1);

		Intent intent3 = new Intent(this, MainActivity.class);
		startActivity(intent3);
		finish();
	}

	/**
	 * 保存用户名密码
	 */
	private void saveUserInfor(List<LoginInfo> mUserInfors) {
		// Reads only the first LoginInfo, so an empty list throws IndexOutOfBoundsException;
		// username and password come from the input fields, not from the reply.
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id",
				mUserInfors.get(0).getId());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth",
				mUserInfors.get(0).getBirth());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex",
				mUserInfors.get(0).getSex());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username",
				account_et.getText().toString());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status",
				mUserInfors.get(0).getStatus());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname",
				mUserInfors.get(0).getNickname());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate",
				mUserInfors.get(0).getCreatedate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate",
				mUserInfors.get(0).getEnddate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo",
				mUserInfors.get(0).getPhoto());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password", pwd_et.getText()
				.toString());
	}

	/**
	 * 跳转到完善个人信息页面
	 */
	private void nextStay() {
		// Passes the entered phone and password on; this activity is not finished here, so it
		// stays on the back stack.
		Intent intent = new Intent(this, ImprovePersonInforActivity.class);
		intent.putExtra("userphone", account_et
				.getText().toString());
		intent.putExtra("userpw", pwd_et.getText()
				.toString());
		startActivity(intent);
	}

	@Override
	protected void onBackKeyDown() {
		this.finish();
	}

	@Override
	protected void LeftTopButtonClick() {
		this.finish();
	}

	@Override
	protected void RightTopButtonClick() {

	}

	@Override
	public void onClick(View v) {
		// Clicks that Utils.isFastDoubleClick judges too quick are dropped, so a double tap cannot
		// send two requests.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.send_code_btn:
				sendCode();
				break;
			case R.id.regist_btn:// 下一步
				nextBtn();
				break;
			case R.id.iv_weiChat:
				clickWeiChat();
				break;
			case R.id.iv_qq:
				clickQQ();
				break;
			case R.id.iv_weibo:
				clickWeibo();
				break;
			default:
				break;
			}
		}
	}

	/** 微信登陆 */
	private void clickWeiChat() {
		// The WeChat API object lives on the application singleton, so it is created once and
		// shared.
		if (MyApplication.getInstance().mWeixinAPI == null) {
			MyApplication.getInstance().mWeixinAPI = WXAPIFactory.createWXAPI(
					this, "YOUR_WEIXIN_APP_ID", true);
		}

		if (!MyApplication.getInstance().mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "没有安装微信",
					Toast.LENGTH_LONG).show();
		} else {
			// 将该app注册到微信
			MyApplication.getInstance().mWeixinAPI
					.registerApp("YOUR_WEIXIN_APP_ID");

			// Auth request with scope snsapi_userinfo; no result from it is handled in this
			// activity.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_video";
			MyApplication.getInstance().mWeixinAPI.sendReq(req);
		}
	}

	/** QQ登陆 */
	private void clickQQ() {
		// Set before login so that onActivityResult forwards the QQ result to Tencent.
		type = 1;
		mTencent.login(this, "all", loginListener);
	}

	/**
	 * 检测返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With type 0 no SDK login has started, so the result is ignored.
		switch (type) {
		case 1:
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
			break;
		case 2:
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}
	}

	/**
	 * QQ登陆回调
	 */
	IUiListener loginListener = new BaseUiListener() {
		// Runs only after onComplete has rejected null and empty replies.
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null reply or an empty JSON object shows a toast and stops; a reply that is not a
			// JSONObject would throw ClassCastException on the cast.
			if (null == response) {
				ToastCustom.showToast(RegisterActivity.this, "返回为空", 1900);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastCustom.showToast(RegisterActivity.this, "返回为空", 1900);
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * All three keys are required: a missing key makes getString throw, and the catch swallows it,
	 * so no request is sent; an empty value also skips the request.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				exeRequest(2, openId,
						interactive);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 接口回调
	 */
	Interactive interactive = new Interactive() {
		// Kept from request 2 so onPostExecute can hand the same openid to BindingActivity; each
		// new request 2 overwrites it.
		private String openId;

		@Override
		public void onPreExecute(int id) {

		}

		@Override
		public Object doInBackground(Object value, int id) {
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", account_et.getText().toString());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("sendNum"), params,
						null, "UTF-8");
				Log.i("myLog", "发送验证码：：：" + reString);
			} else if (id == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", account_et.getText().toString());
				params.put("number", value.toString());
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("checkNum"), params,
						null, "UTF-8");
				Log.i("myLog", "验证验证码：：：" + reString);
			} else if (id == 2) {
				Map<String, String> params = new HashMap<String, String>();
				openId = value.toString();
				params.put("openid", openId);
				// type 1 (QQ) or 2 (Weibo) picks the entry of mLoginType that is sent.
				params.put("type", ThirdLoginInfo.mLoginType[type]);
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("thirdLogin"),
						params, null, "UTF-8");
				Log.i("myLog", "是否已经绑定账号：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty reply only closes the dialog; for request 0 the countdown keeps running and
			// re-enables the button when it ends.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The reply must be a JSON object; other text makes the parser throw.
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 on request 0 sets currntTime to 0 and restores the button at once.
				// Example: at 42 seconds left the timer thread wakes, decrements to -1, posts a
				// message and leaves its loop.
				if (res.getResult() == 0) {
					if (id == 0) {// 重置发送验证码按钮
						currntTime = 0;
						send_code_btn.setClickable(true);
						send_code_btn.setText(R.string.register_sendcode);
					}
					// Request 2 with result 0 opens the binding screen with the login type and
					// openid; requests 0 and 1 with result 0 show the server's content text.
					if (id == 2) {
						// 转到绑定页面
						Intent intent = new Intent();
						intent.setClass(RegisterActivity.this,
								BindingActivity.class);
						intent.putExtra("android.view.View.BindingActivity.title_state", type);
						intent.putExtra("android.view.View.BindingActivity.open_id", openId);
						startActivity(intent);
					} else {
						ToastCustom.showToast(RegisterActivity.this,
								res.getContent(), 1900);
					}
				} else if (res.getResult() == 1) {
					// Result 1 moves request 1 to the profile screen and request 2 into
					// updateLongin; request 0 and other result codes only close the dialog.
					if (id != 0) {
						if (id == 1) {// 验证码验证成功
							nextStay();
						} else if (id == 2) {
							updateLongin(obj);
						}
					}
				}
				// Every non-empty reply reaches this point, so the dialog opened by nextBtn or
				// sendCode is closed.
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	/**
	 * 下一步事件
	 */
	private void nextBtn() {
		// The progress dialog opens only after validation passes; onPostExecute closes it.
		if (isNotNull()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(1, code_et.getText()
					.toString(), interactive);
		}
	}

	/**
	 * 判断不能为空
	 */
	private boolean isNotNull() {
		// Checks run in order and only the first failure shows a toast. Example: filled fields
		// with password "abc12" (5 characters) fail the EDITMIN check.
		boolean result = false;
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_account_not, 1900);
		} else if (Tool.isEmpty(pwd_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_password_not, 1900);
		} else if (Tool.isEmpty(code_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_sendcode_not, 1900);
		} else if (pwd_et.getText().toString().length() < EDITMIN) {
			ToastCustom.showToast(this, R.string.judge_password_little, 1900);
		} else if (pwd_et.getText().toString().length() > EDITMAX) {
			ToastCustom.showToast(this, R.string.judge_password_max, 1900);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// The account must look like a mobile number or an email. While currntTime is above 0,
		// taps do nothing, so one code request runs per 60-second window.
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_account_not, 2000);
		} else if (Tool.isMobileNO(account_et.getText().toString())
				|| Tool.isEmail(account_et.getText().toString())) {
			if (currntTime <= 0) {
				send_code_btn.setClickable(false);
				DialogUtils.startProgressDialog(RegisterActivity.this);
				updateSendMess();
				exeRequest(0, null, interactive);
			}
		} else {
			ToastCustom.showToast(this, R.string.judge_account_wrong, 2000);
		}
	}

	Handler myTimerSendHandler = new Handler() {
		// Runs on the thread that created the activity, so the timer thread can update the button
		// by sending messages here. It shows the seconds left, or restores the send text once the
		// count is 0 or below.
		public void handleMessage(Message msg) {
			if (currntTime > 0) {
				send_code_btn.setText(StringFormat.stringToFormat(
						RegisterActivity.this, R.string.register_time,
						String.valueOf(currntTime)));
				send_code_btn.setClickable(false);
			} else {
				send_code_btn.setClickable(true);
				send_code_btn.setText(R.string.register_sendcode);
			}
		};
	};

	/**
	 * 倒计时
	 */
	private void updateSendMess() {
		// The thread sleeps 1 s, decrements, then posts a message; after 60 ticks it reaches 0 and
		// the handler re-enables the button. Because currntTime is static, any instance that
		// resets it also stops this loop. An interrupt is logged and the loop goes on.
		currntTime = 60;
		new Thread(new Runnable() {
			public void run() {
				while (currntTime > 0) {
					try {
						Thread.sleep(1000);
						currntTime--;
						myTimerSendHandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			RegisterActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Setting currntTime to 0 stops the timer thread after its current sleep and lets the next
		// screen send a code at once.
		unregisterReceiver(mCloseBroadCastReceiver);
		currntTime = 0;
		super.onDestroy();
	}

	/** 微博登陆 */
	private void clickWeibo() {
		// Set so that onActivityResult passes the result to SsoHandler.authorizeCallBack, which
		// then calls AuthListener. A new AuthInfo and SsoHandler are built on every tap.
		type = 2;
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 微博认证授权回调类。 SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// A valid session sends the Weibo uid as request 2's openid; otherwise a failure toast
			// is shown, with the returned code appended when there is one.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			String phoneNum = mAccessToken.getPhoneNum();
			if (mAccessToken.isSessionValid()) {
				exeRequest(2,
						mAccessToken.getUid(), interactive);
				Toast.makeText(RegisterActivity.this,
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(RegisterActivity.this, message,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(RegisterActivity.this,
					R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(RegisterActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
}

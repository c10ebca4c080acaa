/*
 * Handles sign-in on one screen, either by account and password or through the QQ, WeChat or Weibo
 * SDKs. Password login and the QQ and Weibo callbacks all end in exeRequest with the shared
 * interactive callback: id 0 posts the credentials, and id 1 posts a third-party open id. The
 * field type records which SDK flow is running, so onActivityResult and the third-party request
 * can branch on it. A server result of 1 stores the user, closes the chooser screen and opens
 * MainActivity. A result of 0 on a third-party login opens BindingActivity instead.
 */
package com.fenrotia.resource.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button login_btn;
	private ImageView iv_weiChat, iv_qq, iv_weibo;
	private EditText account_et, pwd_et;
	private TextView tv_forget;

	// 隐式跳入设置,使用广播传递关闭,点击返回不显示下个界面,屏蔽则点击返回出现下一界面。
	private CloseBroadCastReceiver mCloseBroadCastReceiver;
	/**
	 * Action this screen listens for; any broadcast with it finishes the activity, so other
	 * screens can close it without a reference.
	 */
	public static final String CLOSE_TAG = "com.fenrotia.resource.ui.LoginActivity.closetag";

	/**
	 * Selects the running third-party flow: 0 until an SDK button is used, 1 for QQ, 2 for Weibo.
	 * WeChat leaves it unchanged. It is also used as the index into ThirdLoginInfo.mLoginType and
	 * is passed to BindingActivity.
	 */
	private int type = 0;

	/**
	 * Static, so one Tencent instance is created once by initTencent and shared by every
	 * LoginActivity instance.
	 */
	public static Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.loginactivity;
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
	public void init() {
		// Views must be looked up before listeners are attached to them; initData then registers
		// the close receiver that onDestroy unregisters.
		initView();
		initListener();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget: // 忘记密码
			clickForget();
			break;
		case R.id.login_btn: // 登陆
			clickLogin();
			break;
		case R.id.iv_weiChat: // 微信登陆
			clickWeiChat();
			break;
		case R.id.iv_qq: // qq登陆
			clickQQ();
			break;
		case R.id.iv_weibo: // 微博登陆
			clickWeibo();
			break;
		}
	}

	/***
	 * 忘记密码
	 */
	private void clickForget() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetPasswordActivity.class);
		startActivity(intent);
	};

	/***
	 * 微信登陆
	 */
	private void clickWeiChat() {
		// The WeChat API object lives on the application singleton and is created only on first
		// use, so later taps reuse it.
		if (MyApplication.getInstance().mWeixinAPI == null) {
			MyApplication.getInstance().mWeixinAPI = WXAPIFactory.createWXAPI(
					this, "YOUR_WECHAT_APP_ID", true);
		}
		// Without the WeChat app no request is sent; only a toast is shown.
		if (!MyApplication.getInstance().mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "没有安装微信", Toast.LENGTH_LONG)
					.show();
		} else {
			// 将该app注册到微信
			MyApplication.getInstance().mWeixinAPI
					.registerApp("YOUR_WECHAT_APP_ID");
			final SendAuth.Req req = new SendAuth.Req();
			// 请求获取用户信息的授权
			req.scope = "snsapi_userinfo";
			// 提供开发者校验正确可用
			req.state = "wechat_sdk_video";
			MyApplication.getInstance().mWeixinAPI.sendReq(req);
		}

	}

	/***
	 * qq登陆
	 */
	@SuppressWarnings("deprecation")
	private void clickQQ() {
		// Set before login so that the result which returns through onActivityResult is handed to
		// the QQ SDK.
		type = 1;
		/**
		 * 通过这句代码，SDK实现了QQ的登录，这个方法有三个参数，第一个参数是context上下文，第二个参数SCOPO
		 * 是一个String类型的字符串，表示一些权限 官方文档中的说明：应用需要获得哪些API的权限，由“,”分隔。例如：SCOPE =
		 * “get_user_info,add_t”；所有权限用“all”第三个参数，是一个事件监听器，IUiListener接口的实例，这里用的是该接口的实现类 */
		mTencent.login(this, "all", loginListener);
	}

	/**
	 * Overrides only doComplete; BaseUiListener has already rejected null or empty responses
	 * before this runs.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	// 初始化qq登陆
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// The server request is sent only when token, expiry and open id are all non-empty. A
			// missing key makes getString throw, which the catch block swallows, so no request is
			// sent.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				exeRequest(1, openId, interactive);
			}
		} catch (Exception e) {
		}
	}

	/***
	 * 接收qq登陆，微博登陆回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the returned intent by the last SDK button pressed: type 1 goes to the QQ SDK and
		// type 2 goes to the Weibo SSO handler. With type 0 the result is ignored.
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
		default:
			break;
		}
	}

	/***
	 * 微博登陆
	 */
	private void clickWeibo() {
		// Set before authorize so onActivityResult forwards the result to mSsoHandler.
		type = 2;
		// 初始化
		mAuthInfo = new AuthInfo(this,
				"YOUR_WEIBO_APP_KEY",
				"http://redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Kept in a field because onActivityResult must call authorizeCallBack on this same
		// handler.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// SSO 授权
		mSsoHandler.authorize(new AuthListener());
	}

	/***
	 * 登陆
	 */
	private void clickLogin() {
		 // The progress dialog is started only after both fields pass isNotNull; onPostExecute
		 // dismisses it.
		 if (isNotNull()) {
		DialogUtils.startProgressDialog(this);
		exeRequest(0, null, interactive);
		 }
	}

	private void initData() {
		initBroadCast();
		initTencent();
		initWeibo();
	}

	/***
	 * 初始化新浪微博
	 */
	private void initWeibo() {
	}

	/***
	 * 获取腾讯授权
	 */
	private void initTencent() {
		if (mTencent == null)
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
	}

	/***
	 * 网络线程回调
	 */
	Interactive interactive = new Interactive() {
		// Holds the open id from the last id-1 request so onPostExecute can pass it on to
		// BindingActivity.
		private String openId;

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object value, int id) {
			String reString = null;
			// Id 0 is the password login and reads the credentials straight from the two edit
			// fields.
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", account_et.getText().toString());
				params.put("password", pwd_et.getText().toString());
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("login"),
						params, null, "UTF-8");
				Log.i("myLog", "登录：：："+reString);
			} else if (id == 1) {
				Map<String, String> params = new HashMap<String, String>();
				// For id 1 the value is the open id: QQ passes openid and Weibo passes the token
				// uid.
				openId = value.toString();
				params.put("openid", openId);
				// The login type string is picked by the current type, so QQ reads mLoginType[1]
				// and Weibo reads mLoginType[2].
				params.put("type", ThirdLoginInfo.mLoginType[type]);
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("thirdLogin"),
						params, null, "UTF-8");
				Log.i("myLog", "是否已经绑定账号：：："+reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty response only closes the progress dialog; no message is shown.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The parsed object is kept because updateLongin later reads the "querry" array
				// from it.
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 means failure. For a third-party login it means no account is bound
				// yet, so the binding screen opens. For a password login the server's content text
				// is shown.
				if (res.getResult() == 0) {
					if (id == 1) {// 登陆失败绑定账号,表示没有绑定过第三方账号.
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this,
								BindingActivity.class);
						intent.putExtra(
								"android.view.View.BindingActivity.title_state",
								type);
						intent.putExtra(
								"android.view.View.BindingActivity.open_id",
								openId);
						startActivity(intent);
					} else {
						ToastCustom.showToast(LoginActivity.this,
								res.getContent(), 1900);
					}
				} else if (res.getResult() == 1) {
					// Both request ids take the same success path.
					if (id == 0) {
						updateLongin(obj);
					} else if (id == 1) {
						updateLongin(obj);
					}
				}
				// Reached for every non-empty response, including result codes other than 0 and 1.
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {

		}
	};

	/***
	 * 更新登陆数据
	 */
	private void updateLongin(JsonObject obj) {
		// 提取登录信息
		List<LoginInfo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<LoginInfo>>() {});
		// Stores the user list parsed from the "querry" array before leaving the screen.
		GetUserInfo.saveUserInfor(listtemp);
		// 关闭ChooseActivity并启动MainActivity
		Intent intent1 = new Intent();
		// Closes ChooseActivity through its own close action before MainActivity starts, so going
		// back from MainActivity does not return to the chooser.
		intent1.setAction("com.fenrotia.resource.ui.ChooseActivity.closetag");
		sendBroadcast(intent1);
		Intent intent3 = new Intent(this, MainActivity.class);
		startActivity(intent3);
		closeActivity();
	}

	/***
	 * 关闭登陆页面
	 */
	private void closeActivity() {
		finish();
	}

	/***
	 * 保存登陆信息
	 */
	@SuppressWarnings("unused")
	private void saveUserInfor(List<LoginInfo> mUserInfors) {
		// Reads only the first entry, so the list must be non-empty. Username and password are
		// taken from the edit fields, not from the server entry.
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
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password",
				pwd_et.getText().toString());
	}

	/***
	 * 判断是否为空
	 */
	private boolean isNotNull() {
		// The account is checked first, so when both fields are empty only the account message
		// appears.
		boolean result = false;
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_account_not, 1900);
		} else if (Tool.isEmpty(pwd_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_password_not, 1900);
		} else {
			result = true;
		}
		return result;
	}

	/***
	 * 初始化view
	 */
	private void initView() {
		setTitleString(getResources().getString(R.string.login_title));
		account_et = (EditText) findViewById(R.id.account_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		login_btn = (Button) findViewById(R.id.login_btn);

		iv_weiChat = (ImageView) findViewById(R.id.iv_weiChat);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
	}

	/***
	 * 初始化监听
	 */
	private void initListener() {
		// All five views share this activity's onClick, which dispatches on the view id.
		login_btn.setOnClickListener(this);
		iv_weiChat.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	/***
	 * 初始化广播
	 */
	private void initBroadCast() {
		// Registered in init and unregistered in onDestroy; both calls must stay paired.
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
		registerReceiver(mCloseBroadCastReceiver, intentFilter);
	}

	/**
	 * QQ登陆监听
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// A null QQ response stops here with a toast.
			if (null == response) {
				ToastCustom.showToast(LoginActivity.this, "返回为空", 1900);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object is treated like null, so doComplete only ever receives a
			// non-empty object.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastCustom.showToast(LoginActivity.this, "返回为空", 1900);
				return;
			}
			doComplete((JSONObject) response);
		}

		/**
		 * Does nothing here; loginListener overrides it to read the token.
		 */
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
	 * 新浪微博授权回调
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			// A valid session sends the Weibo uid as the open id with request id 1, the same path
			// QQ uses.
			if (mAccessToken.isSessionValid()) {
				exeRequest(1, mAccessToken.getUid(), interactive);
				Toast.makeText(LoginActivity.this,
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();
			} else {
				// On an invalid session the code value from the bundle, when present, is appended
				// to the failure message.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this,
					R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	// 收到关闭广播时关闭页面
	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent contents; receiving the close action is enough to finish.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in initBroadCast.
		unregisterReceiver(mCloseBroadCastReceiver);
		super.onDestroy();
	}
}

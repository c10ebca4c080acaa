/*
 * Splash screen that writes fixed preference values and shows the welcome layout. After one second
 * it opens MainActivity if a user id is stored, and ChooseActivity if not. Each route finishes
 * this activity so it leaves the back stack. ExecuteAsyncLogin posts the stored username and
 * password to the login endpoint. On result 1, updateLongin saves the first LoginInfo through
 * saveUserInfor and opens MainActivity. An empty reply or result 0 goes to ChooseActivity.
 */
package com.fenrotia.resource.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import cn.jpush.android.api.InstrumentedActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.RequestDataManager;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.LoginInfo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends InstrumentedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// These writes run on every launch, before the layout is set.
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.Constants.key", "PLACEHOLDER_KEY");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.Constants.iv", "PLACEHOLDER_IV");

		// ExecuteAsyncLogin reads this flag before sending its request. When the flag reads false,
		// the task returns an empty string and the user goes to ChooseActivity.
		SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.PortInfo.port_flag", true);

		setContentView(R.layout.welcome_layout);

		// The id is read once, before the delay, so a value stored during that second is not seen.
		// With no stored id the default is empty, which routes to ChooseActivity.
		final String usrId = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", "");
		// 已有用户信息则进入首页，否则进入登陆页面
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!Tool.isEmpty(usrId)) {
					mainAcivity();
				} else {
					loginActivity();
				}
			}
		}, 1000);
	}

	/** 检测网络是否连接上了 */
	private boolean isNet() {
		if (NetworkTools.isNetworkAvailable(this)) {
			return true;
		} else {
			ToastCustom.showToast(this, "抱歉，没有网络！", 1900);
			return false;
		}
	}

	/** 跳转到登陆页面 */
	private void loginActivity() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, ChooseActivity.class);
		startActivity(intent);
		this.finish();
	}

	private void mainAcivity() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	/** 自动登陆后，保存用户信息并跳转到首页 */
	private void updateLongin(JsonObject obj) {
		// Maps the querry array of the reply to LoginInfo objects. saveUserInfor uses only the
		// first element, so an empty array throws IndexOutOfBoundsException at get(0) before
		// MainActivity is opened.
		List<LoginInfo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray(
				"querry").toString(), new TypeToken<List<LoginInfo>>() {
		});
		saveUserInfor(listtemp);

		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	private class ExecuteAsyncLogin extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Credentials come from preferences, with empty strings when none are stored.
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", SharedPreferencesUtil.getPrefString(
					"com.fenrotia.video.common.UserInfo.username", ""));
			params.put("password", SharedPreferencesUtil.getPrefString(
					"com.fenrotia.video.common.UserInfo.password", ""));
			String reString = "";
			if (SharedPreferencesUtil.getPrefBoolean(
					"com.fenrotia.resource.common.PortInfo.port_flag", false)) {
				reString = RequestDataManager
						.GetResultByParam("/Myinterface/Api/Login", params);
			} 
			Log.i("myLog", "登录：：：" + reString);
			return reString;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty reply counts as a failed login: the progress dialog is dismissed and the
			// user goes to ChooseActivity.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
				loginActivity();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);

				// Result 0 shows the server's content and goes to ChooseActivity, and result 1
				// saves the user and opens MainActivity. Any other value leaves this screen open
				// with only the dialog dismissed.
				if (res.getResult() == 0) {// 操作不成功，出现错误
					ToastCustom.showToast(WelcomeActivity.this,
							res.getContent(), 1900);
					loginActivity();
				} else if (res.getResult() == 1) {
					updateLongin(obj);
				}

				DialogUtils.DismissProgressDialog();

				super.onPostExecute(result);
			}
		}
	}

	/** 存储账号信息 */
	private void saveUserInfor(List<LoginInfo> mUserInfors) {
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id", mUserInfors.get(0)
				.getId());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth", mUserInfors.get(0)
				.getBirth());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex", mUserInfors.get(0)
				.getSex());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status", mUserInfors.get(0)
				.getStatus());
		// If decoding throws, the nickname is stored as the empty string. URLDecoder turns %XX
		// sequences into UTF-8 characters and '+' into spaces; for example "a%20b" becomes "a b".
		String mString = "";
		try {
			mString = URLDecoder.decode(
					mUserInfors.get(0).getNickname(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname", mString);
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate", mUserInfors
				.get(0).getCreatedate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate", mUserInfors
				.get(0).getEnddate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo", mUserInfors.get(0)
				.getPhoto());
	}
}

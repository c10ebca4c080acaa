/*
 * Lets a user set a new password for the phone number passed in the "userphone" extra. Tapping
 * done checks the two entries locally, then request id 0 posts the phone number and new password
 * to the setPassword endpoint. On a success reply the screen shows the server message, broadcasts
 * a close action and finishes. The progress dialog opened in clickDone is dismissed in
 * onPostExecute for both empty and non-empty replies.
 */
package com.fenrotia.resource.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView done_btn;
	private EditText pwd_et_new, pwd_et_again;

	private String userPhone;
	/**
	 * Inclusive password length bounds in characters, so lengths 6 through 16 pass.
	 */
	private static final int EDITMIN = 6;
	private static final int EDITMAX = 16;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_new_password;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		userPhone = getIntent().getStringExtra("userphone");
		setTitleString(getResources().getString(R.string.forget_password_title2));
		pwd_et_new = (EditText) findViewById(R.id.pwd_et_new);
		pwd_et_again = (EditText) findViewById(R.id.pwd_et_again);
		done_btn = (TextView) findViewById(R.id.done_btn);
	}

	private void initListener() {
		done_btn.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.done_btn:// 完成
			clickDone();
			break;
		default:
			break;
		}
	}

	private void clickDone() {
		if (isEquality()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(0, null, interactive);
		}
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	/**
	 * The checks run in order (mismatch, then too short, then too long), so at most one toast
	 * shows. Example: "abc" typed twice passes the match check and fails as too short. Two
	 * different 20-character entries only report the mismatch.
	 */
	private boolean isEquality() {
		boolean flag = false;
		if (!pwd_et_new.getText().toString().equals(pwd_et_again.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_password_again_not, 1900);
		} else if (pwd_et_new.getText().toString().length() < EDITMIN) {
			ToastCustom.showToast(this, R.string.judge_password_change_little, 1900);
		} else if (pwd_et_new.getText().toString().length() > EDITMAX) {
			ToastCustom.showToast(this, R.string.judge_password_change_max, 1900);
		} else {
			flag = true;
		}
		return flag;
	}

	Interactive interactive = new Interactive() {
		public void onPreExecute(int id) {
		}

		public Object doInBackground(Object object, int id) {
			String reString = null;
			if (id == 0) {
				// 忘记密码
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", userPhone);
				// The password is read from the field again at request time rather than captured
				// in clickDone.
				params.put("password", pwd_et_new.getText().toString());
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setPassword"), params,
						null, "UTF-8");
				Log.i("myLog", "修改密码：：：" + reString);
			}
			// 返回网络请求结果至onPostExecute()
			return reString;
		}

		public void onPostExecute(Object object, int id) {
			if (Tool.isEmpty(object)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult mResult = new OneResult();
				Gson gson = new Gson();
				JsonParser jParser = new JsonParser();
				JsonObject objSub = jParser.parse(object.toString()).getAsJsonObject();
				mResult = gson.fromJson(objSub, OneResult.class);
				if (mResult.getResult() == 0) {
					ToastCustom.showToast(NewPasswordActivity.this, mResult.getContent(), 1900);
				} else if (mResult.getResult() == 1) {
					if (id == 0) {
						ToastCustom.showToast(NewPasswordActivity.this, mResult.getContent(), 1900);
						// Broadcasts the action string named after RegisterActivity's close tag,
						// then finishes this screen.
						sendBroadcast(new Intent().setAction("com.fenrotia.resource.ui.RegisterActivity.closetag"));
						finish();
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		public void onCancelled(int id) {
		};
	};

}

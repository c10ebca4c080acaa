/*
 * Lets the signed-in user change the password: three fields are checked locally, then the old and
 * new passwords are posted to setPassword. The username is the stored mobile number, or the stored
 * email if the mobile is empty. On success the new password is saved to preferences and the screen
 * closes; otherwise the server's message is shown and the screen stays open.
 */
package com.fenrotia.resource.ui.person;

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
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText pwd_old;
	private EditText pwd_et_new;
	private EditText pwd_et_again;
	private TextView done_btn;
	private String userPhone;
	
	/**
	 * Inclusive bounds on the new password's length: 6 to 16 characters pass.
	 */
	private static final int EDITMAX = 16;
	private static final int EDITMIN = 6;
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_change_password;
	}
	
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		userPhone = getIntent().getStringExtra("userphone");
		setTitleString(getResources().getString(R.string.change_password_title));
		
		pwd_old = (EditText) findViewById(R.id.pwd_old);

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
		this.finish();
	}
	@Override
	protected void RightTopButtonClick() {
	}
	@Override
	protected void onBackKeyDown() {
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_btn:
			clickDone();
			
			break;
		}
	}
	private void clickDone() {
		// The request goes out only after validation passes; onPostExecute dismisses the dialog on
		// every outcome.
		if (isEquality()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(0, null, interactive);
		}
	}
	
	
	/**
	 * 接口数据反馈处理
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object obj, int id) {

			String reString = null;
			if (id == 0) {
				// 修改密码
				Map<String, String> params = new HashMap<String, String>();
				// Falls back to the stored email when no mobile number is stored.
				String userName = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.mobile", "");
				if (Tool.isEmpty(userName)) {
					userName = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.email", "");
				}
				params.put("username", userName);
				params.put("password", pwd_et_new.getText().toString());
				params.put("oldpassword", pwd_old.getText().toString());
				params.put("type", "1");
				
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("setPassword"), params, null, "UTF-8");

				Log.i("myLog", "修改密码：：："+reString);
				
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {

			// An empty result only closes the dialog and shows no message.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			}else{
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
		        final JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				if (res.getResult() == 0) {
					ToastCustom.showToast(ChangePasswordActivity.this, res.getContent(), 1900);
				}else if( res.getResult() == 1 ){
					if (id == 0) {
						//修改密码成功
						ToastCustom.showToast(ChangePasswordActivity.this, res.getContent(), 1900);
						// The stored password is replaced only after the server confirms, just
						// before the screen closes.
						SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password", pwd_et_new.getText().toString());
						ChangePasswordActivity.this.finish();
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
	 * Checks run in order and only the first failure is shown: old password empty, confirmation
	 * mismatch, too short, then too long. For example, a new "abc" that matches its confirmation
	 * fails the length check, and an empty new and confirmation fail as too short.
	 */
	private boolean isEquality(){
		boolean flag = false;
		
		if (Tool.isEmpty(pwd_old.getText().toString())) {
			ToastCustom.showToast(this, R.string.change_password_not_old_password, 1900);
		}else if (!pwd_et_new.getText().toString().equals(pwd_et_again.getText().toString())) {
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
}

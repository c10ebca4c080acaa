/*
 * Runs the forgot-password step: the user enters a phone number or email, asks for a verification
 * code, then submits the code to be checked, and on success NewPasswordActivity opens with the
 * entered account. Both network calls go through the shared interactive callback, whose id (0 to
 * send, 1 to check) picks the request and how the reply is handled. A background thread counts the
 * static currntTime down from 60 once per second and posts to myTimerSendHandler, which relabels
 * and locks the send button until the count reaches zero. A broadcast with CLOSE_TAG finishes the
 * activity.
 */
package com.fenrotia.resource.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {
	private TextView regist_btn;
	private EditText account_et, code_et;
	private Button send_code_btn;
	private CloseBroadCastReceiver mCloseBroadCastReceiver;

	//获取屏幕中的控件
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_forget_password;
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick flags as too quick are dropped, so one tap cannot
		// start two requests.
		if(!Utils.isFastDoubleClick()){
			switch (v.getId()) {
				case R.id.send_code_btn:
					sendCode();
					break;
				case R.id.regist_btn:
					nextBtn();
					break;
			}
		}
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.forget_password_title));
		regist_btn = (TextView) findViewById(R.id.regist_btn);
		account_et = (EditText) findViewById(R.id.account_et);
		code_et = (EditText) findViewById(R.id.code_et);
		send_code_btn = (Button) findViewById(R.id.send_code_btn);
	}

	private void initListener() {
		send_code_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
	}

	private void initData() {

		initBroadCast();
	}

	/**
	 * Registered here and unregistered in onDestroy; any broadcast whose action equals CLOSE_TAG
	 * finishes this screen, and it is the same action ImprovePersonInforActivity.closeActivity
	 * sends.
	 */
	private void initBroadCast() {
		mCloseBroadCastReceiver = new CloseBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
		registerReceiver(mCloseBroadCastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCloseBroadCastReceiver);
		// Setting the static counter to zero ends the countdown thread's loop on its next check;
		// because the field is static, a later instance would otherwise start with a count left
		// over from this one and refuse to send a code.
		currntTime = 0;
		super.onDestroy();
	}

	private void nextStay() {
		Intent intent = new Intent(ForgetPasswordActivity.this, NewPasswordActivity.class);
		// The account text is read at tap time, so editing the field after the code was checked
		// changes what is passed on.
		intent.putExtra("userphone", account_et.getText().toString());
		startActivity(intent);
	}

	//响应点击事件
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


	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {

		}

		@Override
		public Object doInBackground(Object object, int id) {

			String reString = null;
			// The object argument is null for id 0 and the typed code for id 1, as passed by
			// sendCode and nextBtn.
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", account_et.getText().toString());
				params.put("type", "2");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("sendNum"), params, null, "UTF-8");
				Log.i("myLog", "发送验证码：：：" + reString);
			} else if (id == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", account_et.getText().toString());
				params.put("number", object.toString());
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("checkNum"), params, null, "UTF-8");

				Log.i("myLog", "验证验证码：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object object, int id) {

			// An empty reply only closes the progress dialog and shows no toast; after a send
			// request the button stays locked until the countdown ends.
			if (Tool.isEmpty(object)) {
				DialogUtils.DismissProgressDialog();
			} else {

				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(object.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 is treated as failure: for a failed send, the countdown is cleared and
				// the button re-enabled so the user can retry at once, and the server's content
				// text is shown for either request.
				if (res.getResult() == 0) {
					if (id == 0) {
						currntTime = 0;
						send_code_btn.setClickable(true);
						send_code_btn.setText(R.string.register_sendcode);
					}
					ToastCustom.showToast(ForgetPasswordActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {

					} else if (id == 1) {
						nextStay();
					}

				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};




	private void nextBtn() {
		if (isNotNull()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(1, code_et.getText().toString(), interactive);
		}
	}

	/**
	 * Checks the account first, so with both fields empty only the account message appears.
	 */
	private boolean isNotNull() {
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_account_not, 1900);
			return false;
		} else if (Tool.isEmpty(code_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_sendcode_not, 1900);
			return false;
		}
		return true;
	}

	private void sendCode() {
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_account_not, 2000);
		} else if (Tool.isMobileNO(account_et.getText().toString()) || Tool.isEmail(account_et.getText().toString())) {
			// While a countdown runs the tap is ignored silently, which stops repeated code
			// requests within the 60 seconds.
			if (currntTime <= 0) {
				DialogUtils.startProgressDialog(this);
				// The button is locked and the countdown started before the request is issued, so
				// the lock holds while the reply is pending.
				send_code_btn.setClickable(false);
				updateSendMess();
				exeRequest(0, null, interactive);

			}
		} else {
			ToastCustom.showToast(this, R.string.judge_account_wrong, 2000);
		}
	}

	// ----------------------------------------------------

	public static int currntTime = 0;
	// 定时发送
	private void updateSendMess() {
		// Example: set to 60, the thread sleeps 1 s, decrements to 59 and posts a message,
		// repeating until it posts with 0, so the handler sees 59 down to 0 and its last call
		// re-enables the button.
		currntTime = 60;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (currntTime > 0) {
					try {
						Thread.sleep(1000);
						currntTime--;
						Message msg = myTimerSendHandler.obtainMessage();
						msg.what = 0;
						myTimerSendHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		});
		t.start();
	}


	@SuppressLint("HandlerLeak")
	Handler myTimerSendHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (currntTime > 0) {
				send_code_btn.setText(StringFormat.stringToFormat(ForgetPasswordActivity.this,
						R.string.register_time, String.valueOf(currntTime)));
				send_code_btn.setClickable(false);
			} else {
				send_code_btn.setClickable(true);
				send_code_btn.setText(R.string.register_sendcode);
			}
		}
	};

	// 接收广播的receiver
	public class CloseBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	public static final String CLOSE_TAG = "com.fenrotia.resource.ui.RegisterActivity.closetag";

}

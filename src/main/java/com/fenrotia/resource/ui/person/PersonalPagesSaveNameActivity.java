/*
 * Lets the user edit and save a real name. init sets a name title and hint, pre-fills the field
 * from the stored username and opens the keyboard. Save runs isNotNull, and only if that passes
 * does it show a progress dialog and call exeRequest with code 0. The callbacks post "uid" and
 * "truename" to the member "setTruename" endpoint. On a success reply they store the name under
 * the username preference and close the screen.
 */
package com.fenrotia.resource.ui.person;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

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
import com.fenrotia.resource.utils.HttpUtil;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.TextUtils;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存姓名
 */
public class PersonalPagesSaveNameActivity extends BaseActivity {
	private EditText account_et;

	/**
	 * Inclusive bounds on TextUtils.getCharacterNum: a count of 3 is rejected as too short, 16 as
	 * too long, and 4 through 15 pass.
	 */
	private static final int EDITMIN = 4;
	private static final int EDITMAX = 15;

	/**
	 * Shares the nickname screen's layout; init overrides its hint with a name-specific one.
	 */
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.personal_pages_save_activity;
	}

	@Override
	public void init() {
		setTitleString(getResources().getString(
				R.string.personal_pages_save_name_title));
		setTopRightButtonText(getResources().getString(R.string.text_save));
		account_et = (EditText) findViewById(R.id.account_et);
		account_et.setHint(R.string.personal_pages_save_name_hint);
		account_et.setText(SharedPreferencesUtil.getPrefString(
				"com.fenrotia.video.common.UserInfo.username", ""));
		account_et.setSelection(account_et.length());
		// Deferred 200 ms through a Handler, so the keyboard request runs after init returns.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showSoftKeyboard();
			}
		}, 200);
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void RightTopButtonClick() {
		if (isNotNull()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(0, null, interactive);
		}
	}

	/**
	 * Applies the empty, minimum and maximum checks in that order, toasting the first failure with
	 * the judge_nickname strings. It returns true only if none of them fails.
	 */
	private boolean isNotNull() {
		boolean validValue = false;
		if (Tool.isEmpty(account_et.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_nickname_not,
					1900);
		} else if (TextUtils.getCharacterNum(account_et.getText().toString()) < EDITMIN) {
			ToastCustom.showToast(this, R.string.judge_nickname_little,
					1900);
		} else if (TextUtils.getCharacterNum(account_et.getText().toString()) > EDITMAX) {
			ToastCustom.showToast(this, R.string.judge_nickname_max,
					1900);
		} else {
			validValue = true;
		}

		return validValue;
	}

	Interactive interactive = new Interactive() {

		public void onPreExecute(int requestCode) {

		}

		// Only code 0 sends the POST; any other code returns null, which onPostExecute treats as
		// empty.
		public Object doInBackground(Object data, int requestCode) {
			String result = null;
			if (requestCode == 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", ""));
				map.put("truename", account_et.getText().toString());
				result = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("setTruename"),
						map, null, "UTF-8");
				Log.i("myLog", "设置姓名：：：" + result);
			}
			return result;
		}

		// An empty reply only closes the dialog. For a non-empty reply, result 0 toasts the
		// server's content. Result 1 with code 0 calls setIntegral, then stores the typed name so
		// init pre-fills it next time, and finishes. The trailing dismiss covers every non-empty
		// reply.
		public void onPostExecute(Object data, int requestCode) {
			if (Tool.isEmpty(data)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult backBean = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject json = parser.parse(data.toString())
						.getAsJsonObject();
				backBean = gson.fromJson(json, OneResult.class);
				if (backBean.getResult() == 0) {
					ToastCustom.showToast(PersonalPagesSaveNameActivity.this,
							backBean.getContent(), 1900);
				} else if (backBean.getResult() == 1 && requestCode == 0) {
					HttpUtil.setIntegral(5,PersonalPagesSaveNameActivity.this);
					SharedPreferencesUtil.setPrefString(
							"com.fenrotia.video.common.UserInfo.username",
							account_et.getText().toString());
					DialogUtils.DismissProgressDialog();
					finish();
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		public void onCancelled(int requestCode) {

		}
	};

	/**
	 * The back key closes the screen without saving, the same as the top-left button.
	 */
	@Override
	protected void onBackKeyDown() {
		finish();
	}
}

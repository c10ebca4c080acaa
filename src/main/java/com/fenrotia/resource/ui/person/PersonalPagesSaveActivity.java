/*
 * Lets the signed-in user edit and save a nickname. init pre-fills the field from the stored
 * nickname and opens the keyboard. The top-right save button runs isNotNull, and only if that
 * passes does it show a progress dialog and call exeRequest with code 0. The interactive callbacks
 * post the id and the typed text to the member "setNick" endpoint. On a success reply they store
 * the new nickname and close the screen.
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
 * 个人信息保存
 */
public class PersonalPagesSaveActivity extends BaseActivity {
	private EditText account_et;

	/**
	 * Inclusive bounds on the count from TextUtils.getCharacterNum: a count of 3 gets the
	 * too-short toast, 16 gets the too-long toast, and 4 through 15 pass.
	 */
	private static final int EDITMIN = 4;
	private static final int EDITMAX = 15;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.personal_pages_save_activity;
	}

	@Override
	public void init() {
		setTitleString(getResources().getString(R.string.personal_pages_save_title));
		setTopRightButtonText(getResources().getString(R.string.text_save));
		account_et=(EditText)findViewById(R.id.account_et);
		account_et.setText(SharedPreferencesUtil.getPrefString(
				"com.fenrotia.video.common.UserInfo.nickname", ""));
		// Puts the cursor after the pre-filled text.
		account_et.setSelection(account_et.length());
		// Posted with a 200 ms delay rather than called directly, so the keyboard request runs
		// after init returns.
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
	 * Checks emptiness, then minimum length, then maximum length, and toasts only the first rule
	 * that fails; it returns true only when all three pass.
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

	Interactive interactive=new Interactive() {
		
		public void onPreExecute(int requestCode) {
			
		}
		
		// Only request code 0 builds and sends the POST; any other code returns null.
		public Object doInBackground(Object data, int requestCode) {
			String result=null;
			if(requestCode==0){
				Map<String,String> map=new HashMap<String,String>();
				map.put("id", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", ""));
				map.put("nickname",account_et.getText().toString());
				result=RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setNick"),map,null,"UTF-8");
				Log.i("myLog", "设置昵称：：："+result);
			}
			return result;
		}
		
		// An empty reply only closes the dialog. Otherwise the reply is parsed into OneResult:
		// result 0 toasts the server's content, and result 1 with code 0 stores the nickname,
		// calls HttpUtil.setIntegral and finishes. The stored nickname is what init pre-fills next
		// time. The final dismiss runs on every non-empty reply, whatever the result value.
		public void onPostExecute(Object data, int requestCode) {
			if(Tool.isEmpty(data)){
				DialogUtils.DismissProgressDialog();
			}else{
				OneResult backBean =new OneResult();
				Gson gson =new Gson();
				JsonParser parser =new JsonParser();
				JsonObject json =parser.parse(data.toString()).getAsJsonObject();
				backBean =gson.fromJson(json, OneResult.class);
				if (backBean.getResult() == 0) {
					ToastCustom.showToast(PersonalPagesSaveActivity.this,
							backBean.getContent(), 1900);
				}else if(backBean.getResult() == 1&&requestCode==0){
					SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname", account_et.getText().toString());
					DialogUtils.DismissProgressDialog();
					HttpUtil.setIntegral(5,PersonalPagesSaveActivity.this);
					finish();
				}
			DialogUtils.DismissProgressDialog();	
			}
		}
		
		public void onCancelled(int requestCode) {
			
		}
	};

	@Override
	protected void onBackKeyDown() {
		finish();
	}
}

/*
 * Confirms the user's current phone number or email before they replace it. The screen shows the
 * account passed in through the ACCOUNT extra. It posts a send-code request keyed by the stored
 * user id, then posts the typed code for checking. When the check succeeds it opens
 * NewPhoneActivity if ACCOUNT_TYPE is "0" and NewEmailAcitivity otherwise. The action number
 * handed to exeRequest (0 send, 1 check) picks both the request built in doInBackground and the
 * handling in onPostExecute, while a static countdown keeps the send button disabled for 60
 * seconds after each send.
 */
package com.fenrotia.resource.ui.person;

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
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.person.email.NewEmailAcitivity;
import com.fenrotia.resource.ui.person.phone.NewPhoneActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 验证手机号码 或者邮箱
 */
public class VerifyAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra with the account text shown read-only in account_et; it is only checked for
     * format before sending and goes into neither request.
     */
    public static final String ACCOUNT = "com.fenrotia.video.ui.VerifyPhoneActivity.account";
    /**
     * Intent extra read in initData that chooses the next screen in nextStay.
     */
    public static final String ACCOUNT_TYPE = "com.fenrotia.video.ui.VerifyPhoneActivity.account_type";
    private TextView regist_btn;
    private TextView account_et;
    private EditText code_et;
    private Button send_code_btn;
    /**
     * Broadcast action that finishes this screen; NewEmailAcitivity sends it after saving a new
     * email, so this screen, still open behind it, closes too.
     */
    public static final String CLOSE_TAG = "com.fenrotia.video.ui.VerifyPhoneActivity.closetag";
    private CloseBroadCastReceiver mCloseBroadCastReceiver;
    /**
     * Seconds left before another code may be sent, where 0 or less allows a send. Because it is
     * static, every instance of this class shares it, and a failed send or onDestroy resets it to
     * 0.
     */
    public static int currntTime = 0;
    private String accountType;

    /**
     * Callback given to exeRequest: doInBackground posts the request and returns the raw response
     * string, and onPostExecute parses that string and reacts according to the same action number.
     */
    Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int action) {
        }

        @Override
        public Object doInBackground(Object code, int action) {
            String reString = null;
            if (action == 0) {
                // 发送验证码
                Map<String, String> params = new HashMap<String, String>();
                // The request names the user only by the id stored in preferences; the account
                // shown on screen is not sent.
                params.put("uid",
                        SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                params.put("action", "android");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("sendUserNum"),
                        params, null, "UTF-8");
                Log.i("myLog", "发送验证码：：：" + reString);
            } else if (action == 1) {
                // 验证验证码
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid",
                        SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                // code is the code_et text passed by nextBtn, so action 1 must always be given a
                // non-null argument or toString throws.
                params.put("code", code.toString());
                params.put("action", "android");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("checkUserNum"),
                        params, null, "UTF-8");
                Log.i("myLog", "验证验证码：：：" + reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int action) {
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();
            } else {
                OneResult res = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                res = gson.fromJson(obj, OneResult.class);
                // Result 0 is a failure, so the server's message is shown and, after a send, the
                // countdown is cancelled so the user can retry at once. Result 1 is success; only
                // a successful check moves on, and a successful send leaves the countdown running.
                if (res.getResult() == 0) {
                    if (action == 0) {
                        // The countdown thread wakes from its sleep, decrements to -1, and posts
                        // one last tick, so the handler restores the button and the loop ends.
                        currntTime = 0;
                        send_code_btn.setClickable(true);
                        send_code_btn.setText(R.string.register_sendcode);
                    }
                    ToastCustom.showToast(VerifyAccountActivity.this, res.getContent(), 1900);
                } else if (res.getResult() == 1) {
                    if (action == 1) {
                        // 验证验证码成功
                        nextStay();
                    }
                }
                DialogUtils.DismissProgressDialog();
            }
        }

        @Override
        public void onCancelled(int action) {
        }

    };

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.verify_account_title));
        String account = getIntent().getStringExtra(ACCOUNT);
        regist_btn = (TextView) findViewById(R.id.regist_btn);
        account_et = (TextView) findViewById(R.id.account_et);
        account_et.setText(account);
        code_et = (EditText) findViewById(R.id.code_et);
        send_code_btn = (Button) findViewById(R.id.send_code_btn);
    }

    private void initListener() {
        send_code_btn.setOnClickListener(this);
        regist_btn.setOnClickListener(this);
    }

    private void initData() {
        accountType = getIntent().getStringExtra(ACCOUNT_TYPE);
        initBroadCast();
    }

    private void initBroadCast() {
        mCloseBroadCastReceiver = new CloseBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
        // The receiver stays registered for the whole life of the screen, so this screen can be
        // finished while a later screen of the flow is in front.
        registerReceiver(mCloseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCloseBroadCastReceiver);
        currntTime = 0;
        super.onDestroy();
    }

    public class CloseBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Starts the replacement screen without finishing this one; this screen closes later through
     * CLOSE_TAG.
     */
    private void nextStay() {
        if (accountType.equals("0")) {
            Intent intent = new Intent(VerifyAccountActivity.this, NewPhoneActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(VerifyAccountActivity.this, NewEmailAcitivity.class);
            startActivity(intent);
        }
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
    public void onClick(View v) {
        // Stops one quick double tap from starting two requests.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.send_code_btn:
                // 发送验证码
                sendCode();
                break;
            case R.id.regist_btn:
                // 下一步
                nextBtn();
                break;
        }
    }

    private void nextBtn() {
        if (isNotNull()) {
            DialogUtils.startProgressDialog(VerifyAccountActivity.this);
            // The progress dialog opened above is closed in onPostExecute whatever the result.
            exeRequest(1, code_et.getText().toString(), interactive);
        }
    }

    /**
     * Checks in order and toasts only the first problem, an empty account and then an empty code;
     * returns true only when both are non-empty.
     */
    private boolean isNotNull() {

        boolean result = false;
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(VerifyAccountActivity.this, R.string.judge_account_not, 1900);
        } else if (Tool.isEmpty(code_et.getText().toString())) {
            ToastCustom.showToast(VerifyAccountActivity.this, R.string.judge_sendcode_not, 1900);
        } else {
            result = true;
        }
        return result;
    }

    private void sendCode() {
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(VerifyAccountActivity.this, R.string.judge_account_not, 2000);
        } else if (Tool.isMobileNO(account_et.getText().toString())
                || Tool.isEmail(account_et.getText().toString())) {
            // While a countdown is running, the tap is ignored without any message.
            if (currntTime <= 0) {
                DialogUtils.startProgressDialog(VerifyAccountActivity.this);
                // The button is disabled and the countdown started before the request goes out, so
                // a result-0 response can undo both.
                send_code_btn.setClickable(false);
                updateSendMess();
                exeRequest(0, null, interactive);
            }
        } else {
            ToastCustom.showToast(VerifyAccountActivity.this, R.string.judge_account_wrong, 2000);
        }
    }

    private void updateSendMess() {
        currntTime = 60;
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Each pass sleeps one second, then decrements and posts a tick. Starting from 60,
                // the button counts down from 59, and the 60th tick, at 0, re-enables it. An
                // interrupt skips that pass's decrement.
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

    /**
     * Handles each tick from the countdown thread. While time remains it shows the seconds through
     * the register_time format and keeps the button disabled; at 0 or below it restores the send
     * label.
     */
    Handler myTimerSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currntTime > 0) {
                send_code_btn.setText(StringFormat.stringToFormat(VerifyAccountActivity.this,
                        R.string.register_time, String.valueOf(currntTime)));
                send_code_btn.setClickable(false);
            } else {
                send_code_btn.setClickable(true);
                send_code_btn.setText(R.string.register_sendcode);
            }
        }
    };

}

/*
 * Lets the user set a new email address after confirming it with a code sent to that address.
 * interactive runs three chained actions: 0 posts the typed address to sendNum, 1 posts the
 * address and code to checkNum, and a success for 1 starts 2, which posts the address with the
 * stored user id to setEmail. A success for 2 calls HttpUtil.setIntegral, stores the address in
 * preferences, broadcasts VerifyAccountActivity.CLOSE_TAG so the earlier verification screen
 * closes, and finishes. A static 60-second countdown, ticked by a background thread and drawn by
 * myTimerSendHandler, guards the send button.
 */
package com.fenrotia.resource.ui.person.email;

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
import com.fenrotia.resource.ui.NewPasswordActivity;
import com.fenrotia.resource.ui.person.VerifyAccountActivity;
import com.fenrotia.resource.utils.HttpUtil;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewEmailAcitivity extends BaseActivity implements View.OnClickListener {

    private TextView regist_btn;
    private EditText account_et;
    private EditText code_et;
    private Button send_code_btn;
    /**
     * Action this screen listens for to finish itself; it is a different string from
     * VerifyAccountActivity.CLOSE_TAG, which this class sends rather than receives.
     */
    public static final String CLOSE_TAG = "com.fenrotia.video.ui.RegisterActivity.closetag";
    private CloseBroadCastReceiver mCloseBroadCastReceiver;
    /**
     * Seconds left before another code may be sent. It is a separate static from
     * VerifyAccountActivity.currntTime, so the two screens keep their own countdowns.
     */
    public static int currntTime = 0;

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
                // The typed email goes under the "tel" key with type "1".
                params.put("tel", account_et.getText().toString());
                params.put("type", "1");
                reString = RequestDataManagerNew.PostDataNews(
                        RequestDataManagerNew.getMemberURL("sendNum"), params, null, "UTF-8");
                Log.i("myLog", "发送验证码：：：" + reString);
            } else if (action == 1) {
                // 验证验证码
                Map<String, String> params = new HashMap<String, String>();
                // Every action re-reads the address from account_et, so editing the field between
                // steps changes what is checked or saved.
                params.put("tel", account_et.getText().toString());
                params.put("number", code.toString());
                reString = RequestDataManagerNew.PostDataNews(
                        RequestDataManagerNew.getMemberURL("checkNum"), params, null, "UTF-8");
                Log.i("myLog", "验证验证码：：：" + reString);
            } else if (action == 2) {
                // 设置新的邮箱
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid",
                        SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                // The address saved is whatever account_et holds when action 2 runs, right after a
                // successful check.
                params.put("email", account_et.getText().toString());
                reString = RequestDataManagerNew.PostDataNews(
                        RequestDataManagerNew.getMemberURL("setEmail"), params, null, "UTF-8");
                Log.i("myLog", "设置新的邮箱：：：" + reString);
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
                // Result 0 means failure for any action: the server message is shown, and after a
                // failed send the countdown is cleared so the button works again.
                if (res.getResult() == 0) {
                    if (action == 0) {
                        currntTime = 0;
                        send_code_btn.setClickable(true);
                        send_code_btn.setText(R.string.register_sendcode);
                    }
                    ToastCustom.showToast(NewEmailAcitivity.this, res.getContent(), 1900);
                } else if (res.getResult() == 1) {
                    // A successful check chains straight into action 2 with no argument and reuses
                    // the progress dialog that nextBtn opened. A success for action 0 changes
                    // nothing and lets the countdown run.
                    if (action == 1) {
                        // 验证验证码成功
                        exeRequest(2, null, interactive);
                    } else if (action == 2) {
                        // 设置新的邮箱
                        HttpUtil.setIntegral(1, NewEmailAcitivity.this);
                        // The server message is shown and the new address is written to
                        // preferences before the screens close.
                        ToastCustom.showToast(NewEmailAcitivity.this, res.getContent(), 1900);
                        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.email",
                                account_et.getText().toString());
                        // Closes VerifyAccountActivity, still open behind this screen, before this
                        // one finishes.
                        sendBroadcast(new Intent(VerifyAccountActivity.CLOSE_TAG));
                        finish();
                    }
                }
                // a successful code check keeps the dialog open for the follow-up request
                if (action != 1 || res.getResult() != 1) {
                    DialogUtils.DismissProgressDialog();
                }
            }
        }

        @Override
        public void onCancelled(int action) {
        }

    };

    @Override
    protected int getCurrentLayoutID() {
        // Reuses the activity_forget_password layout; initView changes its title, button text and
        // field hint for entering a new email.
        return R.layout.activity_forget_password;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.new_email_title));
        regist_btn = (TextView) findViewById(R.id.regist_btn);
        regist_btn.setText(R.string.text_done);
        // Unlike in VerifyAccountActivity, the account field here is editable and starts empty,
        // showing only a hint.
        account_et = (EditText) findViewById(R.id.account_et);
        account_et.setHint(R.string.new_email_hint);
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

    private void initBroadCast() {
        mCloseBroadCastReceiver = new CloseBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
        registerReceiver(mCloseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Clears the countdown so its thread stops and a new instance can send at once.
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

    private void nextStay() {
        Intent intent = new Intent(NewEmailAcitivity.this, NewPasswordActivity.class);
        intent.putExtra("userphone", account_et.getText().toString());
        startActivity(intent);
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
        // Drops taps that Utils.isFastDoubleClick reports as repeats, so one tap cannot start two
        // requests.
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
            DialogUtils.startProgressDialog(NewEmailAcitivity.this);
            // Action 1 checks the code, and on success onPostExecute runs action 2 itself, so one
            // tap both checks and saves.
            exeRequest(1, code_et.getText().toString(), interactive);
        }
    }

    /**
     * Same order as in VerifyAccountActivity: an empty address is reported before an empty code,
     * and only one message is shown.
     */
    private boolean isNotNull() {
        boolean result = false;
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(NewEmailAcitivity.this, R.string.judge_account_not, 1900);
        } else if (Tool.isEmpty(code_et.getText().toString())) {
            ToastCustom.showToast(NewEmailAcitivity.this, R.string.judge_sendcode_not, 1900);
        } else {
            result = true;
        }
        return result;
    }

    private void sendCode() {
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(NewEmailAcitivity.this, R.string.judge_account_not, 2000);
        } else if (Tool.isEmail(account_et.getText().toString())) {
            // A tap during a running countdown is ignored without a message.
            if (currntTime <= 0) {
                DialogUtils.startProgressDialog(NewEmailAcitivity.this);
                send_code_btn.setClickable(false);
                updateSendMess();
                exeRequest(0, null, interactive);
            }
        } else {
            ToastCustom.showToast(NewEmailAcitivity.this, R.string.new_email_wrong, 2000);
        }
    }

    private void updateSendMess() {
        // The countdown starts at 60 before the request goes out; the thread below lowers it once
        // a second and posts each value to myTimerSendHandler.
        currntTime = 60;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop ends once currntTime is no longer positive, either by counting down or
                // because a failed send or onDestroy set it to 0. After such a reset it decrements
                // once more to -1, and that last tick re-enables the button.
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

    Handler myTimerSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any value of 0 or below restores the button, which covers both the natural end at 0
            // and the -1 left after a reset.
            if (currntTime > 0) {
                send_code_btn.setText(StringFormat.stringToFormat(NewEmailAcitivity.this,
                        R.string.register_time, String.valueOf(currntTime)));
                send_code_btn.setClickable(false);
            } else {
                send_code_btn.setClickable(true);
                send_code_btn.setText(R.string.register_sendcode);
            }
        }
    };

}

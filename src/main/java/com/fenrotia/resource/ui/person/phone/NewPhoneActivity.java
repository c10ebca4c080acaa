/*
 * Lets the user bind a new mobile number by requesting an SMS code, verifying it, then saving the
 * number on the server. Taps go through onClick to sendCode or nextBtn, which run numbered
 * requests (0 send code, 1 check code, 2 set mobile) through exeRequest with the shared
 * Interactive callback. A successful check chains straight into the set-mobile request. A
 * background countdown thread and myTimerSendHandler share the static currntTime field to lock the
 * send button for 60 seconds. A registered CloseBroadCastReceiver lets other screens close this
 * one.
 */
package com.fenrotia.resource.ui.person.phone;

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
import com.fenrotia.resource.utils.HttpUtil;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新手机号，并验证验证码
 */
public class NewPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent action that, when broadcast, makes CloseBroadCastReceiver finish this activity.
     */
    public static final String CLOSE_TAG = "com.fenrotia.video.ui.RegisterActivity.closetag";


    private TextView regist_btn;
    private Button send_code_btn;
    private EditText account_et, code_et;

    private CloseBroadCastReceiver mCloseBroadCastReceiver;


    @Override
    protected int getCurrentLayoutID() {
        // Reuses the forgot-password layout; initView retitles it and relabels its button and hint
        // for the new-phone flow.
        return R.layout.activity_forget_password;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.new_phone_title));
        regist_btn = (TextView) findViewById(R.id.regist_btn);
        regist_btn.setText(R.string.text_done);
        account_et = (EditText) findViewById(R.id.account_et);
        account_et.setHint(R.string.new_phone_hint);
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
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mCloseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCloseBroadCastReceiver);
        // currntTime is static, so zeroing it ends the countdown thread's loop and lets the next
        // instance send a code at once.
        currntTime = 0;
        super.onDestroy();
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

    /**
     * 点击事件处理函数
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks that Utils.isFastDoubleClick reports as too quick are dropped, so a double tap
        // cannot fire two requests.
        if (!Utils.isFastDoubleClick()) {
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

    //下一步
    private void nextBtn() {
        if (isNotNull()) {
            DialogUtils.startProgressDialog(this);
            // Sends request 1 with the typed code as its argument; the progress dialog opened here
            // stays up until request 2 finishes if the check succeeds.
            exeRequest(1, code_et.getText().toString(), interactive);
        }
    }

    /**
     * 判断信息是否为空
     *
     * @return 手机号和验证码都不为空时为真
     */
    private boolean isNotNull() {
        // Checks the number before the code, so only the first empty field gets a toast.
        boolean result = false;
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(this, R.string.judge_account_not, 1900);
        } else if (Tool.isEmpty(code_et.getText().toString())) {
            ToastCustom.showToast(this, R.string.judge_sendcode_not, 1900);
        } else {
            result = true;
        }
        return result;
    }


    //发送验证码
    private void sendCode() {
        if (Tool.isEmpty(account_et.getText().toString())) {//判断手机号是否为空
            ToastCustom.showToast(this, R.string.judge_account_not, 2000);
        } else if (Tool.isMobileNO(account_et.getText().toString())) {//判断电话号码是否合法
            // While a countdown runs (currntTime above 0), taps that pass validation are ignored
            // without a message.
            if (currntTime <= 0) {
                DialogUtils.startProgressDialog(this);
                send_code_btn.setClickable(false);
                // The countdown starts before the request is sent; if the server rejects it,
                // onPostExecute sets currntTime back to 0 and restores the button.
                updateSendMess();
                exeRequest(0, null, interactive);
            }

        } else {
            ToastCustom.showToast(this, R.string.new_phone_wrong, 2000);
        }
    }

    /**
     * Shared between the countdown thread, the handler and every instance of this activity,
     * because it is static.
     */
    public static int currntTime = 0;

    private void updateSendMess() {
        currntTime = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each second it decrements then posts to the handler. Starting from 60, the
                // sixtieth tick brings it to 0, the handler restores the button and the loop ends.
                // An interrupt skips only that tick's decrement.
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

    Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int what) {

        }

        @Override
        public Object doInBackground(Object obj, int what) {
            String reString = null;
            // The request number picks the endpoint: 0 sends the code to the typed number, 1
            // checks it (obj is the code), 2 saves it for the stored user id.
            if (what == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("tel", account_et.getText().toString());
                map.put("type", "1");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("sendNum"), map, null, "UTF-8");
                Log.i("myLog", "发送验证码：：：" + reString);
            } else if (what == 1) {
                Map<String, String> map = new HashMap<>();
                map.put("tel", account_et.getText().toString());
                map.put("number", obj.toString());
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("checkNum"), map, null, "UTF-8");
                Log.i("myLog", "验证验证码：：：" + reString);
            } else if (what == 2) {
                Map<String, String> map = new HashMap<>();
                // Uses an empty uid if no user id has been stored.
                map.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                map.put("mobile", account_et.getText().toString());
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setMobile"), map, null, "UTF-8");
                Log.i("myLog", "设置新的手机号：：：" + reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int what) {
            // An empty or null response only closes the dialog; the user gets no toast and the
            // countdown keeps running.
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();
            } else {
                OneResult oneResult = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                oneResult = gson.fromJson(obj, OneResult.class);
                // A result of 0 means the server refused. For request 0 this also clears the
                // countdown so the code can be requested again.
                if (oneResult.getResult() == 0) {//返回失败
                    if (what == 0) {
                        currntTime = 0;
                        send_code_btn.setClickable(true);
                        send_code_btn.setText(R.string.register_sendcode);
                    }
                    ToastCustom.showToast(NewPhoneActivity.this, oneResult.getContent(), 1900);
                } else if (oneResult.getResult() == 1) {//返回成功
                    if (what == 0) {
                        //do nothing
                    } else if (what == 1) {
                        // The dialog is left open here because request 2 runs next and closes it.
                        exeRequest(2, null, interactive);
                    } else if (what == 2) {
                        ToastCustom.showToast(NewPhoneActivity.this, oneResult.getContent(), 1900);
                        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.mobile", account_et.getText().toString());
                        HttpUtil.setIntegral(2, NewPhoneActivity.this);
                        // Tells the verify-phone screen to close itself before this one finishes,
                        // so both steps of the flow are dismissed together.
                        sendBroadcast(new Intent("com.fenrotia.video.ui.VerifyPhoneActivity.closetag"));
                        finish();
                    }
                }
                // 验证成功时进度框留给设置手机号的请求关闭
                if (what != 1 || oneResult.getResult() != 1) {
                    DialogUtils.DismissProgressDialog();
                }
            }
        }

        @Override
        public void onCancelled(int what) {

        }

    };

    /**
     * Made during field setup on the UI thread, so the countdown thread's empty messages update
     * the button there.
     */
    Handler myTimerSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While time remains the button shows the formatted seconds left; once currntTime
            // reaches 0 it becomes clickable again with its original label.
            if (currntTime > 0) {
                send_code_btn.setText(StringFormat.stringToFormat(NewPhoneActivity.this, R.string.register_time, String.valueOf(currntTime)));
                send_code_btn.setClickable(false);
            } else {
                send_code_btn.setClickable(true);
                send_code_btn.setText(R.string.register_sendcode);
            }
        }
    };

    /**
     * 关闭自己的broadcastReceiver
     */
    public class CloseBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching CLOSE_TAG closes the activity; the intent's contents are not
            // read.
            finish();
        }

    }

    private void nextStay() {
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("userphone", account_et.getText().toString());
        startActivity(intent);
    }
}

/*
 * Links a third-party login account to a user account: the user enters a phone number or email,
 * asks for a verification code, then enters a password and the code. Sending the code is request
 * 0, and it starts a 60-second countdown. A background thread shares that countdown with the UI
 * through a static counter, and a Handler redraws the button. Binding is a chain of calls. Request
 * 1 checks the code, and a result of 1 starts request 2, which binds the openid. When that
 * succeeds, the user data is stored, the login-flow screens are closed by broadcast and
 * MainActivity opens.
 */
package com.fenrotia.resource.ui;

import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.common.ThirdLoginInfo;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.LoginInfo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.GetUserInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StringFormat;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the login kind, read in initView; it selects both the title name and the type sent
     * with the bind request.
     */
    public static final String TITLE_STATE = "android.view.View.BindingActivity.title_state";
    public static final String OPEN_ID = "android.view.View.BindingActivity.open_id";
    private TextView tv_binding;
    private EditText account_et,pwd_et,code_et;
    private Button send_code_btn;
    /**
     * Indexed by the TITLE_STATE extra. A missing extra gives 0, and a value outside 0–2 throws in
     * initView.
     */
    private String[] mLoginValue={"微信","QQ","微博"};
    private String openId;
    private int type;

    /**
     * Password length bounds, both inclusive: 6 to 16 characters pass isNotNull.
     */
    private static final int EDITMAX = 16;
    private static final int EDITMIN = 6;
    /**
     * Seconds left before a code can be sent again; 0 or less means sending is allowed. It is
     * static, so it is shared by all instances and written by both the countdown thread and the
     * main thread.
     */
    public static int currntTime=0;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_binding;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView(){
        type=getIntent().getIntExtra(TITLE_STATE,0);
        // For example, type 1 puts "QQ" into the binding_title format string.
        String title=String.format(getResources().getString(R.string.binding_title), mLoginValue[type]);
        setTitleString(title);
        tv_binding= (TextView) findViewById(R.id.tv_binding);
        account_et= (EditText) findViewById(R.id.account_et);
        pwd_et= (EditText) findViewById(R.id.pwd_et);
        code_et= (EditText) findViewById(R.id.code_et);
        send_code_btn= (Button) findViewById(R.id.send_code_btn);
    }

    private void initListener(){
        tv_binding.setOnClickListener(this);
        send_code_btn.setOnClickListener(this);
    }

    private void initData(){
        openId=getIntent().getStringExtra(OPEN_ID);
    }

    /**
     * Expects the bind response to hold a "querry" array of LoginInfo. After saving it, the
     * activity broadcasts close actions to the choose, login and register screens, then opens
     * MainActivity and finishes.
     */
    private void updateUsrInfo(JsonObject obj){
        List<LoginInfo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry")
                .toString(), new TypeToken<List<LoginInfo>>() {    });
        GetUserInfo.saveUserInfor(listtemp);
        sendBroadcast(new Intent().setAction("com.fenrotia.resource.ui.ChooseActivity.closetag"));
        sendBroadcast(new Intent().setAction("com.fenrotia.resource.ui.LoginActivity.closetag"));
        sendBroadcast(new Intent().setAction("com.fenrotia.resource.ui.RegisterActivity.closetag"));
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads only the first entry, so an empty list throws. The username and password come from the
     * text fields, not the response.
     */
    private void saveUserInfor(List<LoginInfo> mUserInfors){
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id", mUserInfors.get(0).getId());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth", mUserInfors.get(0).getBirth());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex", mUserInfors.get(0).getSex());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username", account_et.getText().toString());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status", mUserInfors.get(0).getStatus());

        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname", mUserInfors.get(0).getNickname());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate", mUserInfors.get(0).getCreatedate());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate", mUserInfors.get(0).getEnddate());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo", mUserInfors.get(0).getPhoto());
        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password", pwd_et.getText().toString());
    }

    //发送验证码
    private void sendCode(){
        // Checks run in order: the account is empty, then it is neither a mobile number nor an
        // email, then the countdown is still running. While the countdown runs, a tap is ignored
        // with no message.
        if (Tool.isEmpty(account_et.getText().toString())) {
            ToastCustom.showToast(this, R.string.judge_sendcode_not, 2000);
        } else if (!(Tool.isMobileNO(account_et.getText().toString())) && !(Tool.isEmail(account_et.getText().toString())) ) {
            ToastCustom.showToast(this, R.string.judge_account_wrong, 2000);
        }else if(currntTime<=0){
            DialogUtils.startProgressDialog(this);
            // The countdown starts before the request is sent; a result of 0 for request 0 resets
            // it in onPostExecute.
            send_code_btn.setClickable(false);
            //点击发送验证码后需进行一段时间内置灰处理不能重复点击发送验证码
            updateSendMess();
            exeRequest(0,null,interactive);
        }
    }

    //进行置灰发送验证码按钮处理
    private void updateSendMess(){
        currntTime=60;
        // Each pass sleeps one second, decrements, then posts a message. From 60 the button shows
        // 59, 58 and so on. When the count drops to 0, or below after an outside reset to 0, the
        // handler restores the button and the loop ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (currntTime>0){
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

    //定时器Handler，进行置灰处理
    Handler myTimerSendHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. A positive count keeps the button disabled and shows the
            // seconds left; otherwise the normal text and clickability come back.
            if(currntTime>0) {
                send_code_btn.setText(StringFormat.stringToFormat(BindingActivity.this,R.string.register_time, String.valueOf(currntTime)));
                send_code_btn.setClickable(false);
            }
            else {
                send_code_btn.setClickable(true);
                send_code_btn.setText(R.string.register_sendcode);
            }
        }
    };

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
        // Rapid repeat taps are dropped before any handling.
        if(!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.send_code_btn:
                    sendCode();
                    break;
                case R.id.tv_binding:
                    clickBinding();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The progress dialog stays open through request 1 and the request 2 it may start;
     * onPostExecute closes it.
     */
    private void clickBinding(){
        if( isNotNull() ){
            DialogUtils.startProgressDialog(this);
            exeRequest(1,code_et.getText().toString(),interactive);
        }
    }

    /**
     * Returns true only when every check passes, and only the first failing check's toast is
     * shown. For example, password "abc12" with all fields filled fails the length-below-6 check.
     */
    private boolean isNotNull(){
        //检查账号、密码、短信验证码是否为空及密码长度
        //1.检查账号是否为空
        if(Tool.isEmpty(account_et.getText().toString()))		{
            ToastCustom.showToast(this, R.string.judge_account_not, 1900);
            //2.检查密码是否为空
        }else if(Tool.isEmpty(pwd_et.getText().toString()))	{
            ToastCustom.showToast(this, R.string.judge_password_not, 1900);
        }
        //3.检查短信验证码是否为空
        else if(Tool.isEmpty(code_et.getText().toString()))	{
            ToastCustom.showToast(this, R.string.judge_sendcode_not, 1900);
            //4.检查密码是否小于6位
        }else if(pwd_et.getText().toString().length() < EDITMIN){
            ToastCustom.showToast(this, R.string.judge_password_little, 1900);
        }
        //5.检查密码是否大于16位
        else if(pwd_et.getText().toString().length() > EDITMAX){
            ToastCustom.showToast(this, R.string.judge_password_max, 1900);
        }
        else
            return true;

        return false;
    }

    Interactive interactive=new Interactive() {
        @Override
        public void onPreExecute(int id) {
        }

        @Override
        public Object doInBackground(Object arg, int id) {
            //发送验证码数据过程
            String reString = null;
            // The account goes under "tel" even when it is an email.
            if(id==0){
                Map<String, String> params = new HashMap<String, String>();
                params.put("tel", account_et.getText().toString());
                params.put("type", "2");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("sendNum"), params, null,"UTF-8");
                Log.i("myLog", "发送验证码：：："+reString);
            }
            //验证验证码数据过程
            else if( id==1 ){
                Map<String, String> params = new HashMap<String, String>();
                params.put("tel", account_et.getText().toString());
                // arg is the code text passed by clickBinding.
                params.put("number", arg.toString());
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("checkNum"), params, null,"UTF-8");
                Log.i("myLog", "验证验证码：：："+reString);
            }else if(id==2){
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", account_et.getText().toString());
                params.put("password", pwd_et.getText().toString());
                params.put("openid", openId);
                // The same index used for the title picks the login type string.
                params.put("type", ThirdLoginInfo.mLoginType[type]);
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("thirdBind"), params, null,"UTF-8");
                Log.i("myLog", "绑定账户：：："+reString);
            }
            // Any id other than 0, 1 or 2 returns null, which onPostExecute treats as empty.
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
            // A null or empty response only closes the progress dialog, with no message.
            if( Tool.isEmpty(result) )
                DialogUtils.DismissProgressDialog();
            else {
                OneResult res=new OneResult();
                Gson gson=new Gson();
                JsonParser parser=new JsonParser();
                // The response must be a JSON object, or parsing throws; obj is kept for
                // updateUsrInfo.
                JsonObject obj=parser.parse(result.toString()).getAsJsonObject();
                res=gson.fromJson(obj, OneResult.class);
                // Result 0 shows the server's content text. For request 0 it also ends the
                // countdown so the code can be sent again right away.
                if(res.getResult() == 0){
                    ToastCustom.showToast(BindingActivity.this, res.getContent(), 1900);
                    if(id == 0){
                        currntTime=0;
                        send_code_btn.setClickable(true);
                        send_code_btn.setText(R.string.register_sendcode);
                    }
                        DialogUtils.DismissProgressDialog();
                }else if(res.getResult() == 1){
                    if(id==0){
                        DialogUtils.DismissProgressDialog();
                    } else if(id==1){
                        exeRequest(2, null, interactive);
                    }else if(id==2){
                        updateUsrInfo(obj);
                    }
                }
                // Request 2 closes the dialog whatever its result.
                if (id==2)
                    DialogUtils.DismissProgressDialog();
            }
        }

        @Override
        public void onCancelled(int id) {
        }
    };

    @Override
    protected void onDestroy() {
        // Setting the shared counter to 0 ends the countdown loop after its current sleep and lets
        // the next instance send at once.
        currntTime=0;
        super.onDestroy();
    }
}

/*
 * Entry screen with register, login and user-agreement actions, each opening another activity. The
 * title is hidden and the link text is underlined. A receiver for CLOSE_TAG is registered during
 * init and removed in onDestroy, so a broadcast from the login flow, as BindingActivity sends
 * after binding, finishes this screen.
 */
package com.fenrotia.resource.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotia.resource.R;

public class ChooseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Same action string that BindingActivity broadcasts in updateUsrInfo.
     */
    public static final String CLOSE_TAG = "com.fenrotia.resource.ui.ChooseActivity.closetag";
    private TextView regist_btn,login_btn,tv_lineText;
    private LinearLayout ll_agree;
    private CloseBroadCastReceiver mCloseBroadCastReceiver;
    @Override
    protected int getCurrentLayoutID() {
        return R.layout.mainactivity;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView(){
        setHideTitle();
        regist_btn= (TextView) findViewById(R.id.regist_btn);
        login_btn= (TextView) findViewById(R.id.login_btn);
        ll_agree= (LinearLayout) findViewById(R.id.ll_agree);
        tv_lineText= (TextView) findViewById(R.id.tv_lineText);
        // Replaces the text paint's flags with the underline flag, so the text is drawn
        // underlined.
        tv_lineText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListener(){
        regist_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        ll_agree.setOnClickListener(this);
    }
    
    private void initData(){
        initBroadCast();
    }

    private void initBroadCast(){
        mCloseBroadCastReceiver = new CloseBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(CLOSE_TAG);
        // Must stay paired with the unregister in onDestroy.
        registerReceiver(mCloseBroadCastReceiver, intentFilter);
    }

    @Override
    protected void LeftTopButtonClick() {

    }

    @Override
    protected void RightTopButtonClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onBackKeyDown() {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCloseBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the three views registered in initListener use this listener, so each click sets an
        // intent.
        switch (v.getId()) {
            case R.id.regist_btn:
                intent=new Intent(this,RegisterActivity.class);
                break;
            case R.id.login_btn:
                intent=new Intent(this,LoginActivity.class);
                break;
            case R.id.ll_agree: //用户协议
                intent=new Intent(this,WebActivity.class);
                // The title and address go as extras for WebActivity to show the agreement page.
                intent.putExtra("com.fenrotia.resource.ui.WebActivity.web_title", "用户协议");
                intent.putExtra("com.fenrotia.resource.ui.WebActivity.web_url", "http://media.example/Home/Protocol/index");
                break;
            default:
                break;
        }
        this.startActivity(intent);
    }

    public class CloseBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter closes this screen.
            finish();
        }
    }
}

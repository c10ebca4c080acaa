/*
 * Collects a feedback text and an optional contact, and posts both to the server when the
 * top-right send button is pressed. RightTopButtonClick drops rapid repeat taps and empty content,
 * then starts request id 0. The Interactive callbacks show a progress dialog, build and send the
 * form in doInBackground, and parse the reply into a OneResult in onPostExecute. A result of 0
 * shows the server's message and keeps the form open; a result of 1 shows the message and closes
 * the screen.
 */
package com.fenrotia.resource.ui.person;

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
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.Map;

public class AdviceFeedbackActivity extends BaseActivity{
    /** 意见反馈 */
    private EditText et_et_feedback_contact;
    private EditText et_feedback_content;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.advice_feedback_activity;
    }

    @Override
    public void init() {
        setTitleString(getResources().getString(R.string.adivice_feedback_title));
        setTopRightButtonText(getResources().getString(R.string.adivice_feedback_send));
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);// 反馈内容
        et_et_feedback_contact = (EditText) findViewById(R.id.et_et_feedback_contact);// 联系方式
    }

    /**
     * Only the content field is required. The check fails only when the text length is 0, so a
     * value of only spaces passes, and the contact field is never checked.
     */
    private boolean checkIsNull() {
        boolean flag = true;
        if (et_feedback_content.getText().length() == 0) {
            ToastCustom.showToast(this, R.string.adivice_feedback_text_hint_not, 1900);
            flag = false;
            return flag;
        }
        return flag;
    }

    @Override
    protected void LeftTopButtonClick() {
        finish();
    }
    private long lastClickTime;
    /**
     * A tap less than 600 ms after the last accepted tap is rejected, and lastClickTime is not
     * moved, so the window counts from the accepted tap. For example, taps at 1000, 1400 and 1700
     * ms are accepted, rejected (gap 400), then accepted (gap 700).
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void RightTopButtonClick() {
        if (isFastDoubleClick()) {
            return;
        }
        if (checkIsNull()) {
            // The id 0 matches the only branch that doInBackground and onPostExecute handle on
            // this screen.
            exeRequest(0, null, interactive);
        }

    }

    @Override
    protected void onBackKeyDown() {
        finish();
    }

    Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int id) {
            DialogUtils.startProgressDialog(AdviceFeedbackActivity.this);
        }

        @Override
        public void onCancelled(int id) {

        }

        @Override
        public Object doInBackground(Object values, int id) {
            String reString = null;
            if (id == 0) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("content", et_feedback_content.getText().toString());
                paramsMap.put("contact", et_et_feedback_contact.getText().toString());
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("Addopinion"), paramsMap, null, "UTF-8");
                Log.i("myLog","意见反馈：：："+reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
            // An empty reply only closes the progress dialog; no message is shown and the form
            // stays filled in.
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();
                return;
            }
            OneResult rlt = null;
            rlt = new OneResult();
            Gson gson = new Gson();
            JsonParser jp = new JsonParser();
            JsonObject jsonObj = jp.parse(result.toString()).getAsJsonObject();
            rlt = gson.fromJson(jsonObj, OneResult.class);
            // Any result other than 0 or 1 falls through to the dialog dismissal without a
            // message.
            if (rlt.getResult() == 0) {
                ToastCustom.showToast(AdviceFeedbackActivity.this, rlt.getContent(), 1900);
            } else if (rlt.getResult() == 1) {
                /** 接口调用参数 0：意见反馈 */
                if (id == 0) {
                    String msg = rlt.getContent();
                    ToastCustom.showToast(AdviceFeedbackActivity.this, msg, 1900);
                    finish();
                }
            }
            DialogUtils.DismissProgressDialog();
        }

    };

}

/*
 * Hosts the browsing-history screen as a two-page pager, with the picture list at index 0 and the
 * video list at index 1, and owns the top-right clear button. Tab clicks and page swipes both go
 * through setButtonBg, which records fragmentIndex, restyles the buttons and shows the clear
 * button only when the selected fragment reports items. The fragments call setRightTextShow and
 * setRightTextHide with their own index, and these take effect only for the current tab. Clearing
 * asks for confirmation and sends request id 0 with the current tab's type. On success it hides
 * the button and empties that fragment's list.
 */
package com.fenrotia.resource.ui.person;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.MyOnPageChangeListener;
import com.fenrotia.resource.adapter.MyViewPagerAdapter;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 我的浏览 */
public class BrowseActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_pic;
    private Button bt_video;
    private CustomViewPager mViewPager;

    /**
     * Order matters: the casts in setButtonBg and updateList assume the picture fragment at 0 and
     * the video fragment at 1, as added in initData.
     */
    private ArrayList<Fragment> mFragmentList;
    private BrowsePicFragment mBrowsePicFragment;
    private BrowseVideoFragment mBrowseVideoFragment;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.viewpager_sort;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.browse_title));
        setTopRightButtonText(getResources().getString(R.string.text_clear));
        // The clear text is set, but the button starts hidden; it appears once a fragment reports
        // data or a selected tab has items.
        hideTopRightButton();

        bt_pic = (Button) findViewById(R.id.bt_pic);
        bt_video = (Button) findViewById(R.id.bt_video);

        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
    }

    private void initListener() {
        bt_pic.setOnClickListener(new MyOnClickListener(0));
        bt_video.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Index of the selected tab, 0 for pictures and 1 for videos. It drives the clear request
     * type, the confirm message and which fragment gets emptied.
     */
    private int fragmentIndex;

    /** 设置图片和视频按钮背景 */
    private void setButtonBg(int i) {
        fragmentIndex = i;
        // initButton first resets both buttons to the unselected look, so only the chosen one ends
        // up highlighted.
        initButton();
        switch (i) {
            case 0:
                bt_pic.setTextColor(getResources().getColor(R.color.white));
                bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn);
                setClearState(((BrowsePicFragment) mFragmentList.get(0)).getListData());
                break;
            case 1:
                bt_video.setTextColor(getResources().getColor(R.color.white));
                bt_video.setBackgroundResource(R.drawable.collection_tabs_btn);
                setClearState(((BrowseVideoFragment) mFragmentList.get(1)).getListData());
                break;
        }
    }

    /**
     * Passes fragmentIndex itself to the public show and hide methods, so their index check always
     * passes here.
     */
    private void setClearState(int listNum) {
        if (listNum > 0) {
            setRightTextShow(fragmentIndex);
        } else {
            setRightTextHide(fragmentIndex);
        }
    }

    /**
     * Fragments report their own index, and a report from a tab that is not selected leaves the
     * button as it is, e.g. the video fragment finishing a load while pictures are shown.
     */
    public void setRightTextShow(int index) {
        if (fragmentIndex == index)
            setTopRightButtonText(getResources().getString(R.string.text_clear));
    }

    public void setRightTextHide(int index) {
        if (fragmentIndex == index)
            hideTopRightButton();
    }

    private void initButton() {
        bt_pic.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
        bt_video.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));

        bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
        bt_video.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The page is changed and restyled directly here; swipes reach setButtonBg through the
            // selected callback set in initData.
            mViewPager.setCurrentItem(index);
            setButtonBg(index);
        }

    }

    private void initData() {
        mBrowsePicFragment = new BrowsePicFragment();
        mBrowseVideoFragment = new BrowseVideoFragment();
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(mBrowsePicFragment);
        mFragmentList.add(mBrowseVideoFragment);
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(new MyOnPageChangeListener.CallBackListener() {

            @Override
            public void selected(int position) {
                setButtonBg(position);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int id) {
        }

        @Override
        public void onCancelled(int id) {

        }

        @Override
        public Object doInBackground(Object values, int id) {
            String reString = null;
            if (id == 0) {
                String type = "0";
                // Maps the tab to the server's type value: pictures (index 0) send "1" and videos
                // send "0"; the picture fragment's own requests also use "1".
                if (fragmentIndex == 0) {
                    type = "1";
                } else {
                    type = "0";
                }
                Map<String, String> paramsMap = new HashMap<String, String>();
                // The user id is read from shared preferences with a null default.
                paramsMap.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                paramsMap.put("type", type);
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("ClearMyHistory"), paramsMap,
                        null, "UTF-8");
                Log.i("myLog","清空浏览----"+reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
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
            // Result 0 shows the server message; only result 1 clears the local list.
            if (rlt.getResult() == 0) {
                ToastCustom.showToast(BrowseActivity.this, rlt.getContent(), 1900);
            } else if (rlt.getResult() == 1) {
                /** 接口调用参数 0：清空 */
                if (id == 0) {
                    updateList(jsonObj);
                }
            }
            DialogUtils.DismissProgressDialog();
        }
    };

    private void updateList(JsonObject obj) {
        // Hides the clear button first, then empties only the list of the tab given by
        // fragmentIndex at the moment the reply is handled.
        setRightTextHide(fragmentIndex);

        if (fragmentIndex == 0) {
            ((BrowsePicFragment) mFragmentList.get(0)).clearListData();
        } else {
            ((BrowseVideoFragment) mFragmentList.get(1)).clearListData();
        }
    }

    @Override
    protected void LeftTopButtonClick() {
        finish();
    }

    @Override
    protected void RightTopButtonClick() {
        // The confirm message follows the current tab. The request is sent only when the dialog's
        // right button is pressed; the left button's callback does nothing here.
        int resource = R.string.browse_clear_pic;
        if (fragmentIndex == 1)
            resource = R.string.browse_clear_video;
        DialogCommon mDialogCommon = new DialogCommon(this, resource, new DialogCommon.CallBackLitener() {

            @Override
            public void clickRightButton() {
                exeRequest(0, null, interactive);
            }

            @Override
            public void clickLeftButton() {

            }
        });
        mDialogCommon.show();
    }

    @Override
    protected void onBackKeyDown() {
        finish();
    }
}

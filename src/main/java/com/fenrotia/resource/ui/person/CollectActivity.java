/*
 * Hosts two favourites tabs, pictures at page 0 and videos at page 1, in a CustomViewPager, with
 * two buttons that mirror the selected page. fragmentIndex records the current tab and is shared
 * by the tab styling, the top-right "clear" button and the clear request. A tap on a tab button or
 * a page change calls setButtonBg, which restyles the buttons and shows or hides "clear" based on
 * that fragment's list count. Confirming "clear" posts "ClearCollect" for the current tab, and a
 * result of 1 hides the button and empties that fragment's list.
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

/**
 * 我的收藏
 *
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_pic, bt_video;
	/**
	 * Page index of the selected tab, 0 for pictures and 1 for videos; RightTopButtonClick and
	 * doInBackground both read it.
	 */
	private int fragmentIndex;

	private ArrayList<Fragment> mFragmentList;

	private CollectPicFragment mCollectPicFragment;
	private CollectVideoFragment mCollectVideoFragment;
	private CustomViewPager mViewPager;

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
		setTitleString(getResources().getString(R.string.collect_title));
		setTopRightButtonText(getResources().getString(R.string.text_clear));
		hideTopRightButton();
		bt_pic = (Button) findViewById(R.id.bt_pic);
		bt_video = (Button) findViewById(R.id.bt_video);
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
	}
	
	private void initListener() {
		// Each tab button is bound to its page index, so a tap moves the pager to that page and
		// restyles the buttons.
		bt_pic.setOnClickListener(new MyOnClickListener(0));
		bt_video.setOnClickListener(new MyOnClickListener(1));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			setButtonBg(index);
		}
	}

	/**
	 * Saves the index first, because setClearState and the show/hide methods compare against
	 * fragmentIndex. It then resets both buttons to unselected and highlights only the chosen one.
	 * It casts entries of mFragmentList, so it relies on initData having run.
	 */
	private void setButtonBg(int index) {
		fragmentIndex = index;
		initButton();
		switch (index) {
		case 0:
			bt_pic.setTextColor(getResources().getColor(R.color.white));
			bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn);
			// getListData returns a count here; a positive count shows "clear", while zero or less
			// hides it.
			setClearState(((CollectPicFragment)mFragmentList.get(0)).getListData());
			break;
		case 1:
			bt_video.setTextColor(getResources().getColor(R.color.white));
			bt_video.setBackgroundResource(R.drawable.collection_tabs_btn);
			setClearState(((CollectVideoFragment)mFragmentList.get(1)).getListData());
			break;
		}
	}
	
	private void setClearState(int listNum) {
		if(listNum > 0) {
			setRightTextShow(fragmentIndex);
		}else {
			setRightTextHide(fragmentIndex);
		}
	}
	/**
	 * Acts only when index is the current tab, so a call made for the tab that is not showing
	 * leaves the header unchanged.
	 */
	public void setRightTextShow(int index) {
		if(fragmentIndex == index) {
			setTopRightButtonText(getResources().getString(R.string.text_clear));
		}
	}
	
	public void setRightTextHide(int index) {
		if(fragmentIndex == index) {
			hideTopRightButton();
		}
	}

	private void initButton() {
		bt_pic.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		bt_video.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
		bt_video.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
	}

	/**
	 * The list order fixes index 0 as pictures and index 1 as videos; the casts in setButtonBg and
	 * updateList depend on it.
	 */
	private void initData() {
		mCollectPicFragment = new CollectPicFragment();	//图片收藏
		mCollectVideoFragment = new CollectVideoFragment();	//视频收藏

		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mCollectPicFragment);
		mFragmentList.add(mCollectVideoFragment);

		mViewPager.setAdapter(new MyViewPagerAdapter(this.getSupportFragmentManager(), mFragmentList));
		// Swiping pages goes through setButtonBg too, so the buttons and the "clear" button follow
		// the visible page.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(new MyOnPageChangeListener.CallBackListener() {
			@Override
			public void selected(int index) {
				setButtonBg(index);
			}
		}));
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {		
		// The confirmation text depends on the tab: pictures by default, and the video text when
		// fragmentIndex is 1.
		int resource = R.string.collect_clear_pic; // 清空图片收藏
		
		if(fragmentIndex == 1){
			resource = R.string.collect_clear_video; // 清空视频收藏
		}
		// Only the dialog's right button sends the clear request; the left button does nothing.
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

	Interactive interactive = new Interactive() {

		@Override
		public Object doInBackground(Object data, int id) {
			String reString = null;
			if (id == 0) {
				String type = "0";
				// The request type is the reverse of the tab index: tab 0 sends type "1" and tab 1
				// sends type "0".
				if(fragmentIndex == 0){
					type = "1";
				}
				Map<String, String> params = new HashMap<String, String>();
				// A missing stored user id gives null as the uid value.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("type", type);
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("ClearCollect"),
						params, null, "UTF-8");
				Log.i("myLog", "清空收藏----"+reString);
			}
			return reString;
		}

		@Override
		public void onCancelled(int id) {

		}

		@Override
		public void onPostExecute(Object result, int id) {
			// A null or empty response only dismisses the progress dialog.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {

				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 toasts the server's content; a clear only takes effect locally when the
				// result is 1.
				if (res.getResult() == 0) {
					ToastCustom.showToast(CollectActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) { // collection cleared
						updateList(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onPreExecute(int id) {
			
		}
	};
	
	/**
	 * Hides "clear" for the current tab and tells that tab's fragment to drop its list data.
	 */
	private void updateList(JsonObject obj){
		setRightTextHide(fragmentIndex);
		if(fragmentIndex == 0){
			((CollectPicFragment)mFragmentList.get(0)).clearListData();
		}else {
			((CollectVideoFragment)mFragmentList.get(1)).clearListData();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}

}

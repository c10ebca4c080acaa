/*
 * Shows purchase records as two swipeable pages in a CustomViewPager, pictures at index 0 and
 * videos at index 1. init runs initView first because initListener and initData both use the views
 * it looks up. Tapping a tab button and swiping a page both end in setButtonBg, which keeps the
 * highlighted button matched to the visible page. A separate Interactive parses a JSON reply into
 * OneResult and toasts the server message on result 0.
 */
package com.fenrotia.resource.ui.person;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.MyOnPageChangeListener;
import com.fenrotia.resource.adapter.MyViewPagerAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.Buylist;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录页面
 */
public class PurchaseRecordsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The picture and video buttons map to pager indices 0 and 1 through the MyOnClickListener
	 * instances created in initListener.
	 */
	private Button bt_pic;
	private Button bt_video;

	private CustomViewPager mViewPager;
	private PurchaseRecordsPicFragment mPurchaseRecordsPicFragment;
	private PurchaseRecordsVideoFragment mPurchaseRecordsVideoFragment;
	private ArrayList<Fragment> mFragmentList;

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
		setTitleString(getResources().getString(R.string.purchase_record_title));
		bt_pic=(Button)findViewById(R.id.bt_pic);
		bt_video=(Button)findViewById(R.id.bt_video);
		mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
	}

	private void initListener() {
		bt_pic.setOnClickListener(new MyOnClickListener(0));
		bt_video.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Resets both buttons to the unselected look first and then highlights one. So exactly one is
	 * highlighted for index 0 or 1, and none for any other index. Example: index 1 resets both,
	 * then gives the video button white text and the selected background.
	 */
	private void setButtonBg(int index) {
		initButton();
		switch (index) {
		case 0:
		bt_pic.setTextColor(getResources()
				.getColor(R.color.white));
		bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn);
			break;
		case 1:
			bt_video.setTextColor(getResources()
					.getColor(R.color.white));
			bt_video.setBackgroundResource(R.drawable.collection_tabs_btn);
			break;
		}
	}

	private void initButton() {
		bt_pic.setTextColor(getResources()
				.getColor(R.color.vbo_new_text_3e));
		bt_video.setTextColor(getResources()
				.getColor(R.color.vbo_new_text_3e));
		bt_pic.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
		bt_video.setBackgroundResource(R.drawable.collection_tabs_btn_unselected);
	}

	private void initData() {
		mPurchaseRecordsPicFragment = new PurchaseRecordsPicFragment();
		mPurchaseRecordsVideoFragment = new PurchaseRecordsVideoFragment();

		// The add order fixes the page indices, so it must stay pictures then videos to match the
		// button indices and the cases in setButtonBg.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mPurchaseRecordsPicFragment);
		mFragmentList.add(mPurchaseRecordsVideoFragment);

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);

		// A swipe reaches setButtonBg through this callback with the newly selected position.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(
				new MyOnPageChangeListener.CallBackListener() {

					@Override
					public void selected(int position) {
						setButtonBg(position);
					}
				}));

	}

	/**
	 * Each button gets its own instance holding a fixed page index; a click moves the pager there
	 * and repaints the buttons directly. Repainting is idempotent, so it is harmless if the
	 * page-change callback also fires for the same move.
	 */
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

	Interactive interactive = new Interactive() {
		
		@Override
		public void onPreExecute(int requestCode) {
			
		}
		
		@Override
		public Object doInBackground(Object data, int requestCode) {
			return null;
		}
		
		// An empty reply only dismisses the dialog. Result 1 adds nothing beyond the dismiss that
		// follows every non-empty reply.
		@Override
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
					ToastCustom.showToast(PurchaseRecordsActivity.this,
							backBean.getContent(), 1900);
				} else if (backBean.getResult() == 1) {
				}
				DialogUtils.DismissProgressDialog();
			}
		}
		
		@Override
		public void onCancelled(int requestCode) {
			
		}
	};

	/**
	 * Expects an array under the key "querry". The anonymous TypeToken subclass carries the
	 * List<Buylist> element type to JsonUtils, which a plain class literal cannot express.
	 */
	private void updateList(JsonObject json) {
		List<Buylist> list = JsonUtils.fromJson(
				json.getAsJsonArray("querry").toString(),
				new TypeToken<List<Buylist>>() {
				});
	}


	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}


	/**
	 * The back key and the top-left button both just close the screen.
	 */
	@Override
	protected void onBackKeyDown() {
		finish();
	}
}

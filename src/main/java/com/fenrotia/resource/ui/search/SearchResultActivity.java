/*
 * Shows search results for one keyword as two swipeable pages, images at index 0 and videos at
 * index 1, with a title tab for each whose color follows the current page. The keyword and the
 * starting page come from the launching intent's "keyword" and "type" extras. The filter icon
 * opens the filter screen for whichever page is current and passes it the filter last chosen for
 * that page. A confirmed filter result replaces the stored filter and makes the matching fragment
 * search again with it.
 */
package com.fenrotia.resource.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.MyOnPageChangeListener;
import com.fenrotia.resource.adapter.MyViewPagerAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.SearchFilterData;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.search.filterPic.FilterActivity;
import com.fenrotia.resource.ui.search.filtervideo.FilterVideoActivity;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CustomViewPager;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements
		OnClickListener {
	private CustomViewPager mViewPager;
	private ArrayList<Fragment> mFragmentList;
	
	private TextView tv_search;

	private ImageView view_line;
	
	private ImageView iv_filter;

	private LinearLayout ll_searchResultTitle;

	private TextView tv_pic;
	private TextView tv_video;

	private MyViewPagerAdapter mMyViewPagerAdapter;

	/**
	 * Keyword from the intent; it is shown in the search box and handed to both result fragments.
	 */
	private String mKeyworkString;
	/**
	 * Index of the page on screen. It is set first from the "type" extra and then by every page
	 * change, and clickFilter reads it to pick which filter screen to open.
	 */
	private int fragmentIndex;

	private SearchPicFragment mSearchPicFragment;
	private SearchVideoFragment mSearchVideoFragment;
	
	/**
	 * Request codes that tell onActivityResult which filter screen is returning.
	 */
	public static final int PIC_RESULT = 101;
	public static final int VIDEO_RESULT = 102;
	
	/**
	 * Extra keys under which filter data is sent to and read back from the filter screens.
	 */
	public static final String PIC_RESULT_DATA = "com.fenrotia.resource.ui.search.SearchResultActivity.pic_result_data";
	public static final String VIDEO_RESULT_DATA = "com.fenrotia.resource.ui.search.SearchResultActivity.video_result_data";
	
	/**
	 * Filter choices for each page, kept between filter visits so each filter screen reopens with
	 * its previous selection.
	 */
	private SearchFilterData mSearchFilterDataPic = new SearchFilterData();
	private SearchFilterData mSearchFilterDataVideo = new SearchFilterData();

	/**
	 * Does no background work here. When the parsed result code is 0, the server's content message
	 * is shown as a toast, and the progress dialog is dismissed in every case.
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int flag) {
		}

		@Override
		public Object doInBackground(Object obj, int flag) {
			return null;
		}

		@Override
		public void onPostExecute(Object obj, int flag) {
			if (Tool.isEmpty(obj)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult mOneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(obj.toString()).getAsJsonObject();
				mOneResult = gson.fromJson(jsonObject, OneResult.class);
				if (mOneResult.getResult() == 0) {
					ToastCustom.showToast(SearchResultActivity.this, mOneResult.getContent(), 1900);
				} else if (mOneResult.getResult() == 1) {
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int flag) {
		}
	};

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_search_result;
	}

	@Override
	public void init() {
		// The order matters because the listener and data steps use the views that initView looks
		// up.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mKeyworkString = getIntent().getStringExtra("keyword");
		// The "type" extra must hold a decimal integer, because Integer.parseInt throws
		// NumberFormatException otherwise, including when the extra is missing. A value of 0 opens
		// the image page and 1 opens the video page.
		fragmentIndex = Integer.parseInt(getIntent().getStringExtra("type"));
		setTitleString(getResources().getString(R.string.search_detail_title));
		
		tv_search = (TextView)findViewById(R.id.tv_search);
		tv_search.setText(mKeyworkString);
		
		view_line = (ImageView)findViewById(R.id.view_line);
		iv_filter = (ImageView)findViewById(R.id.iv_filter);

		ll_searchResultTitle = (LinearLayout) findViewById(R.id.ll_searchResultTitle);

		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_video = (TextView) findViewById(R.id.tv_video);

		mViewPager = (CustomViewPager) findViewById(R.id.viewpager);

	}

	private void initListener() {
		tv_search.setOnClickListener(this);
		iv_filter.setOnClickListener(this);
		
		tv_pic.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Tab click handler bound to a fixed page index; it switches the pager and recolors the titles
	 * itself.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			setTitleSelectBg(index);
		}
	}

	/**
	 * Both titles are first reset to the default color, so at most one is highlighted. Only
	 * indexes 0 and 1 highlight anything; any other index leaves both in the default color.
	 */
	private void setTitleSelectBg(int index) {
		initTitle();
		switch (index) {
		case 0:
			tv_pic.setTextColor(getResources().getColor(R.color.vbo_new_blue));
			break;

		case 1:
			tv_video.setTextColor(getResources().getColor(R.color.vbo_new_blue));
			break;

		default:
			break;
		}
	}

	private void initTitle() {
		tv_pic.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_video.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
	}

	private void initData() {
		// The list order fixes the page indexes (images at 0, videos at 1), and both the tab
		// listeners and the casts in onActivityResult rely on these positions.
		mSearchPicFragment = new SearchPicFragment(mKeyworkString);
		mSearchVideoFragment = new SearchVideoFragment(mKeyworkString);
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mSearchPicFragment);
		mFragmentList.add(mSearchVideoFragment);
		mMyViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mViewPager.setAdapter(mMyViewPagerAdapter);
		
		// Keeps fragmentIndex and the title colors in step when the user swipes between pages.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(new MyOnPageChangeListener.CallBackListener() {
			@Override
			public void selected(int index) {
				fragmentIndex = index;
				setTitleSelectBg(index);
			}
		}));
		
		mViewPager.setCurrentItem(fragmentIndex);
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
		switch (v.getId()) {
		// Tapping the keyword text closes this screen.
		case R.id.tv_search:
			finish();
			break;
		case R.id.iv_filter:
			clickFilter();
			break;
		default:
			break;
		}
	}
	
	/**
	 * For example, when fragmentIndex is 0 this opens FilterActivity with PIC_RESULT; any other
	 * value opens FilterVideoActivity with VIDEO_RESULT.
	 */
	private void clickFilter() {
		if (fragmentIndex == 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(PIC_RESULT_DATA, mSearchFilterDataPic);
			intent.putExtras(bundle);
			intent.setClass(SearchResultActivity.this, FilterActivity.class);
			startActivityForResult(intent, PIC_RESULT);
		} else {
			Intent intent = new Intent();
			intent.setClass(SearchResultActivity.this, FilterVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(VIDEO_RESULT_DATA, mSearchFilterDataVideo);
			intent.putExtras(bundle);
			startActivityForResult(intent, VIDEO_RESULT);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other result codes leave the stored filters and the fragments unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_RESULT:
				// Stores the returned filter so the next visit starts from it, then reruns the
				// image search with it.
				mSearchFilterDataPic = (SearchFilterData)data.getSerializableExtra(PIC_RESULT_DATA);
				((SearchPicFragment)mFragmentList.get(0)).searchFilter(mSearchFilterDataPic);
				break;

			case VIDEO_RESULT:
				// Stores the returned filter for the next visit, then reruns the video search with
				// it.
				mSearchFilterDataVideo = (SearchFilterData) data.getSerializableExtra(PIC_RESULT_DATA);
				((SearchVideoFragment)mFragmentList.get(1)).searchFilter(mSearchFilterDataVideo);
				break;
				
			default:
				break;
			}
		}
	}

}

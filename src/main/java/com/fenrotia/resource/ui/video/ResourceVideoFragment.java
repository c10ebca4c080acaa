/*
 * Loads the list of video categories and builds a tab strip over a ViewPager from it. The tabs are
 * a fixed "全部" tab showing ResourceVideoAllFragment, then one ResourceVideoOtherFragment per
 * category. The request goes through exeRequest with the interactive callback, and a successful
 * reply reaches initTab through updateList. When the reply is empty or reports failure, a retry
 * text is shown, and tapping it runs initData again.
 */
package com.fenrotia.resource.ui.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.MyPagerAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.ImageSort;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceVideoFragment extends BaseNewFragment implements
		View.OnClickListener {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private ArrayList<Fragment> fragmentsList;
	private TextView tv_unresult;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.fragment_original;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
	}

	private void initListener() {
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * Hides the retry text and shows a progress dialog that onPostExecute dismisses; when offline,
	 * the retry text comes back at once.
	 */
	private void initData() {
		tv_unresult.setVisibility(View.GONE);
		DialogUtils.startProgressDialog(getActivity());
		exeRequest(0, null, interactive);
		if (!hasInternet()) {
			tv_unresult.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Titles and fragments are added in the same order, so index i of mTitles labels index i of
	 * fragmentsList. Categories A (id 5) and B (id 7) give titles 全部, A, B and fragments All,
	 * Other(5, 1), Other(7, 2), where the second argument is the tab position.
	 */
	private void initTab(List<ImageSort> mImageSorts) {
		List<String> mTitles = new ArrayList<String>();
		fragmentsList = new ArrayList<Fragment>();
		ResourceVideoAllFragment fragment1 = new ResourceVideoAllFragment();
		mTitles.add("全部");
		fragmentsList.add(fragment1);

		int selectNum = 0;

		for (int i = 0; i < mImageSorts.size(); i++) {
			mTitles.add(mImageSorts.get(i).getName());
			fragmentsList.add(new ResourceVideoOtherFragment(mImageSorts.get(i)
					.getId(), i + 1));
		}

		adapter = new MyPagerAdapter(getChildFragmentManager(), fragmentsList,
				mTitles);
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the current screen density, used as the gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);

		if (selectNum != 0) {
			setCurrentItem(selectNum);
		}
	}

	public void setCurrentItem(int position) {
		pager.setCurrentItem(position);
	}

	private void updateList(JsonObject obj) {
		// Parses the "querry" array of categories; each successful reply builds a new fragment
		// list and pager adapter.
		List<ImageSort> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<ImageSort>>() {
				});
		initTab(listtemp);
	}

	/**
	 * 请求回调
	 */
	Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			if (id == 0) {
				// 视频分类
				Map<String, String> params = new HashMap<String, String>();
				// The category request sends no parameters.
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("SccategoryVideo"), params,
						null, "UTF-8");
				Log.i("myLog", "首页--视频类型----" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object obj, int id) {
			// An empty response closes the progress dialog and shows the retry text, and no tabs
			// are built.
			if (Tool.isEmpty(obj)) {
				tv_unresult.setVisibility(View.VISIBLE);
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject o = parser.parse(obj.toString()).getAsJsonObject();
				res = gson.fromJson(o, OneResult.class);
				// Result 0 shows the content text and the retry text, and result 1 builds the
				// tabs.
				if (res.getResult() == 0) {
					ToastCustom.showToast(getActivity(), res.getContent(), 1900);
					tv_unresult.setVisibility(View.VISIBLE);
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateList(o);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A retry runs the whole load again, progress dialog included.
		case R.id.tv_unresult:
			initData();
			break;
		default:
			break;
		}
	}
}

/*
 * Loads the picture categories once and builds a tab strip from them. The first tab, "全部", is
 * backed by ResourcePictureAllFragment, followed by one ResourcePictureOtherFragment per category.
 * initData shows a progress dialog and sends request 0. The interactive callback then passes the
 * reply's "querry" array through updateList to initTab. On failure tv_unresult is shown, and
 * tapping it runs initData again.
 */
package com.fenrotia.resource.ui.picture;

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

/**
 * 图片素材类型页面
 * 
 */
public class ResourcePictureFragment extends BaseNewFragment implements View.OnClickListener{
	private TextView tv_unresult;
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private ArrayList<Fragment> fragmentsList;//适配器需要的Fragment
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

	private void initData() {
		tv_unresult.setVisibility(View.GONE);
		DialogUtils.startProgressDialog(getActivity());
		exeRequest(0, null, interactive);
		// Offline, the retry view is shown at once, while the request is still sent and its reply
		// also shows the view.
		if (!hasInternet()) tv_unresult.setVisibility(View.VISIBLE);
	}
	/**
	 * Makes one tab per category plus the leading "全部" tab. For example, 4 categories give 5 tabs,
	 * with "全部" at index 0. Each category page is built with that category's id.
	 */
	private void initTab(List<ImageSort> mImageSorts) {
		List<String> mTitles = new ArrayList<String>();
		fragmentsList = new ArrayList<Fragment>();
		ResourcePictureAllFragment fragment1 = new ResourcePictureAllFragment();
		mTitles.add("全部");
		fragmentsList.add(fragment1);
		int selectNum = 0;
		for (int i = 0; i < mImageSorts.size(); i++) {//装载数据用for循环
			mTitles.add(mImageSorts.get(i).getName());
			fragmentsList.add(new ResourcePictureOtherFragment(mImageSorts.get(i).getId()));//新建Fragment，传入参数
		}
		
		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager(), fragmentsList, mTitles);
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels. For example, a display density of 2.0 gives an 8 px margin.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// The tab strip is bound after the adapter is set, so it can read the page titles.
		tabs.setViewPager(pager);
		if (selectNum != 0) {
			setCurrentItem(selectNum);
		}
	}
	/**
	 * Only valid after initView has assigned pager, and it selects a real tab only once initTab
	 * has set the adapter.
	 */
	public void setCurrentItem(int position){
		pager.setCurrentItem(position);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unresult:
			initData();
			break;
		}
	}
	
	
	Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {
		}
		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			if (id == 0) {//获取图片分类
				Map<String, String> params = new HashMap<String, String>();
				// The category request sends an empty parameter map.
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SccategoryImage"), params,null,"UTF-8");
				Log.i("myLog", "搜索，，图片分类----"+reString);
			}
			return reString;
		}
		@Override
		public void onPostExecute(Object result, int id) {
			// An empty result dismisses the progress dialog and shows the retry view, and no tabs
			// are built.
			if (Tool.isEmpty(result)) {
				tv_unresult.setVisibility(View.VISIBLE);
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 shows the server's message and the retry view, and no tabs are built.
				if (res.getResult() == 0) {
					ToastCustom.showToast(getActivity(),res.getContent(), 1900 );
					tv_unresult.setVisibility(View.VISIBLE);
				}else if (res.getResult() == 1) {
					if (id == 0) {//刷新列表
						updateList(obj);
					}
				}
			// Dismisses the progress dialog after both outcomes of a parsed reply.
			DialogUtils.DismissProgressDialog();
			}
		}
		@Override
		public void onCancelled(int id) {
			
		}
	};
	/**
	 * Each successful load, including a retry, builds a new adapter with new page fragments.
	 */
	private void updateList(JsonObject obj){
		List<ImageSort> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<ImageSort>>(){});
		initTab(listtemp);
	}
}

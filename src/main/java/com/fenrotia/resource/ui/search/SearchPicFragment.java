/*
 * Loads keyword search results for pictures page by page, eight per page, into a list with
 * pull-to-refresh and a loading footer. firstLoading, reached from initData, a pull, a tap on the
 * no-result text or searchFilter, resets to page 1, while scrolling to the bottom calls
 * loadingNext for the following page. Both send request 0 through interactive, whose
 * doInBackground reads the keyword, pageNum and filter fields when it runs. A successful reply
 * goes to updateList, which replaces or extends mListDatas; a failed one goes to
 * onListRequestFailed. The isRefresh flag keeps pulls and scroll loads from overlapping.
 */
package com.fenrotia.resource.ui.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.SearchPicPicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.SearchFilterData;
import com.fenrotia.resource.jsonbean.SearchFilterIDData;
import com.fenrotia.resource.jsonbean.SearchFilterTextData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPicFragment extends BaseNewFragment implements View.OnClickListener {

	/**
	 * Filter values sent with every request; they stay null until searchFilter sets them, and then
	 * apply to later pages and refreshes too.
	 */
	private String is_free;
	private String typePic;
	private String kindPic;
	private String categoryPic;
	private String usetypePic;
	private String bqtypePic;
	private String order;	
	private ListView listView;
	private TextView tv_unresult;
	private String keyword;
	private SearchPicPicAdapter mSearchPicPicAdapter;
	private List<CommonPic> mListDatas;
	private PtrClassicFrameLayout mPtrFrame;
	private LoadingFooter mLoadingFooter;
	/**
	 * Page to request next, starting at 1; loadingNext raises it before sending and
	 * onListRequestFailed lowers it again.
	 */
	private int pageNum = 1;
	private boolean isRefresh = false;
	
	/**
	 * Kept for the system, which brings the page back with the arguments set below.
	 */
	public SearchPicFragment() {
	}

	/**
	 * The keyword goes into the arguments rather than a field, so onMyViewCreated reads it back
	 * from getArguments, also when the page is rebuilt through the empty constructor.
	 */
	public SearchPicFragment(String keyword) {
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		setArguments(args);
	}

	/**
	 * Copies the chosen filter IDs and sort order into the request fields and reloads from page 1
	 * behind a progress dialog. firstLoading uses tv_unresult and mLoadingFooter, so this must
	 * only be called after the view has been created.
	 */
	public void searchFilter(SearchFilterData mSearchFilterData) {
		SearchFilterIDData mSearchFilterIDData = mSearchFilterData.getIds();
		SearchFilterTextData mSearchFilterTextData = mSearchFilterData.getText();
		is_free = mSearchFilterIDData.getIDsFree();
		typePic = mSearchFilterIDData.getIDsFromat();
		kindPic = mSearchFilterIDData.getIDsType();
		categoryPic = mSearchFilterIDData.getIDsSort();
		usetypePic = mSearchFilterIDData.getIDsUse();
		bqtypePic = mSearchFilterIDData.getIDsCopyRight();
		order = mSearchFilterTextData.getTextOrder();
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		// Needs the arguments set by the keyword constructor; without them getArguments returns
		// null.
		keyword = getArguments().getString("keyword");
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		mPtrFrame =(PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.listView);
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.search_resource_pic_not_result));
		mLoadingFooter = new LoadingFooter(getActivity());
		// The footer is a list row, so the item count seen in onScroll includes it.
		listView.addFooterView(mLoadingFooter.getView());
	}
	
	/**
	 * 下一页加载
	 */
	private void loadingNext(){
		if (hasInternet()) {
			// isRefresh is set only when online, and blocks a new pull-to-refresh or next-page
			// load until updateList or onListRequestFailed clears it.
			isRefresh = true;
			// The page goes up before the request; a failed request steps it back.
			pageNum++;
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	private void onListRequestFailed() {
		isRefresh = false;
		// Only a Loading footer goes back to Idle; a TheEnd or InvalidateNet state is kept. Idle
		// lets the next scroll to the bottom try again.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
		// Undoes the step made by loadingNext, never going below page 1. Example: page 3 fails,
		// pageNum returns to 2, and the next scroll asks for 3 again.
		if (pageNum > 1) {
			pageNum--;
		}
	}
	
	/**
	 * 首次加载
	 */
	private void firstLoading(){
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;
		}
		// Setting Idle clears an earlier TheEnd, so next-page loading works again for the new
		// results.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// With pageNum at 1, updateList treats the reply as a fresh list.
		pageNum = 1;
		exeRequest(0, null, interactive);
	}
	
	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);

	}
	
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a running load only closes the header. Otherwise page 1 is
				// reloaded; offline, isRefresh is cleared and the header closed at once.
				if (isRefresh) {
					mPtrFrame.refreshComplete();
				} else {
					firstLoading();
					if (!hasInternet()) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				}

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Lets a pull start only when the list is at its top, as judged by the
				// pull-to-refresh library.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Cached from onScroll so onScrollStateChanged, which gets no positions, can tell
            // whether the bottom is on screen.
            int lastIndex = 0;
            int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when no load is running, the footer is Idle (not
				// Loading or TheEnd), the last visible row is the last item, footer included, and
				// the list already holds data. Example: 8 pictures plus the footer give 9 items;
				// with rows 2 to 8 visible, lastIndex = 2 + 7 = 9, which is at least 9, so loading
				// starts.
				if (!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle) {
                    if(lastIndex >= totalItemCount && totalItemCount != 0 && totalItemCount != mListDatas.size() && mListDatas.size()>0 && mSearchPicPicAdapter.getCount()>0){
						loadingNext();
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) {
					if (!mLoadingFooter.getView().isShown()) {
						mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
				}
			}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastIndex = firstVisibleItem + visibleItemCount ;
                this.totalItemCount = totalItemCount;
            }
        });
        
    }

	private void initData() {
		// Header tuning: 1.7 is the pull resistance, 1.2 the header-height ratio needed to trigger
		// a refresh, 200 ms and 1000 ms the closing durations; with setPullToRefresh(false) the
		// refresh starts on release, and the header stays shown while loading.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// The adapter keeps this same list, so it is only cleared and extended in place.
		mListDatas = new ArrayList<CommonPic>();
		mSearchPicPicAdapter = new SearchPicPicAdapter(getActivity(), mListDatas);
		listView.setAdapter(mSearchPicPicAdapter);
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}
	
	Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int id) {

        }

        @Override
        public Object doInBackground(Object arg0, int id) {
            String reString = null;
            if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();				
				params.put("keyword", keyword);
				params.put("page", pageNum + "");
				// Page size is fixed at eight; "page" is the 1-based pageNum as text.
				params.put("count", "8");
				params.put("is_free", is_free);
				params.put("type", typePic);
				params.put("kind", kindPic);
				params.put("category", categoryPic);
				params.put("usetype", usetypePic);
				params.put("bqtype", bqtypePic);
				params.put("order", order);
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("SearchPic"), params, null,
						"UTF-8");
				Log.i("myLog", "搜索结果，图片----"+ reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
        	// Closes the pull header before anything else, whatever the outcome.
        	mPtrFrame.refreshComplete();
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();
                onListRequestFailed();

            } else {
                OneResult res = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                res = gson.fromJson(obj, OneResult.class);
                // Result 0 shows the server's message and counts as a failure; result 1 hands the
                // parsed object to updateList.
                if (res.getResult() == 0) {
                    ToastCustom.showToast(getActivity(), res.getContent(), 1900);
                    onListRequestFailed();
                } else if (res.getResult() == 1) {
                    switch (id) {
                        case 0:
                        	updateList(obj);
                            break;
					}
                }
                DialogUtils.DismissProgressDialog();
            }
        }

        @Override
        public void onCancelled(int id) {

        }
    };
    
    private void updateList(JsonObject obj){
    	// Reads the "querry" array of the reply.
    	List<CommonPic> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonPic>>() {
		});
		// A first page replaces the list and empties ImageLoader's disk and memory caches before
		// new pictures show.
		if (pageNum == 1) {
			mListDatas.clear();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();	
		}	
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// Three outcomes: an empty later page sets the footer to TheEnd, which stops scroll loads
		// until firstLoading sets Idle, and shows a no-more-data toast; an empty result with
		// nothing listed shows the tappable no-result text; otherwise the items are appended.
		if (listtemp.size() == 0 && mListDatas.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		}else if (listtemp.size() == 0 && mListDatas.size() == 0) {
			tv_unresult.setVisibility(View.VISIBLE);
		}else{
			mListDatas.addAll(listtemp);
			// A new first page starts at the top; further pages keep the place scrolled to.
			if (pageNum == 1) {
				listView.setSelection(0);
			}
		}
		
		mSearchPicPicAdapter.notifyDataSetChanged();
		// Clearing isRefresh last lets pulls and scroll loads run again.
		isRefresh = false;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the no-result text retries the search from page 1.
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		}
	}
	
}

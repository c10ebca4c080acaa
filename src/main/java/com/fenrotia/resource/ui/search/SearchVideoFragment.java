/*
 * Loads paged video search results for a keyword, with optional filter values, into a grid that
 * supports pull-to-refresh and loads the next page on scroll. One Interactive callback serves two
 * requests chosen by flag: 0 fetches a page of results and 1 fetches favourite counts for the
 * loaded videos. pageNum and isRefresh are shared by the refresh header, the scroll listener and
 * the response handler, which advance, block and roll back paging between them. Every loaded page
 * appends its video ids to favourIds, which onResume sends so the displayed like counts stay
 * current.
 */
package com.fenrotia.resource.ui.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter.State;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.SearchVideoAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.SearchFilterData;
import com.fenrotia.resource.jsonbean.SearchFilterIDData;
import com.fenrotia.resource.jsonbean.SearchFilterTextData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoFragment extends BaseNewFragment implements OnClickListener {

	/**
	 * Read from the fragment arguments in onMyViewCreated and sent with every list request.
	 */
	private String keyword;
	/**
	 * One-based page number sent as "page", with a page size of 8. When it is 1, the response
	 * replaces the list instead of appending to it.
	 */
	private int pageNum = 1;
	private GridViewWithHeaderAndFooter gridview;
	private TextView tv_unresult;

	private List<CommonVideo> mListDatas;
	private PtrClassicFrameLayout mPtrFrame;
	private SearchVideoAdapter mSearchVideoAdapter;
	private LoadingFooter mLoadingFooter;
	
	/**
	 * True while a list request is in flight and the network was up; it blocks pull-to-refresh and
	 * scroll loading until the list response resets it.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Filter values sent with every list request; they stay null until searchFilter first sets
	 * them.
	 */
	private String is_free;
	private String typeVideo;
	private String kindVideo;
	private String categoryVideo;
	private String usetypeVideo;
	private String bqtypeVideo;
	private String order;
	/**
	 * Comma-separated scvideoid values of all loaded videos, in list order, sent as "ids" in the
	 * favourites request. It is null when the search found nothing.
	 */
	private String favourIds;

	/** Kept for the system, which brings the page back with the arguments set below. */
	public SearchVideoFragment() {
	}

	/**
	 * Stores the keyword in the arguments, so a copy rebuilt through the empty constructor still
	 * finds it in onMyViewCreated.
	 */
	public SearchVideoFragment(String keyword) {
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		setArguments(args);
	}

	/**
	 * Copies the chosen ids and sort order into the fields that doInBackground reads, then reloads
	 * from page 1 behind a progress dialog. The fields are assigned before firstLoading so the new
	 * request carries them.
	 */
	public void searchFilter(SearchFilterData mSearchFilterData) {
		SearchFilterIDData mSearchFilterIDData = mSearchFilterData
				.getIds();
		SearchFilterTextData mSearchFilterTextData = mSearchFilterData
				.getText();

		is_free = mSearchFilterIDData.getIDsFree();
		typeVideo = mSearchFilterIDData.getIDsFromat();
		kindVideo = mSearchFilterIDData.getIDsType();
		categoryVideo = mSearchFilterIDData.getIDsSort();
		usetypeVideo = mSearchFilterIDData.getIDsUse();
		bqtypeVideo = mSearchFilterIDData.getIDsCopyRight();
		order = mSearchFilterTextData.getTextOrder();

		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_gridview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		keyword = getArguments().getString("keyword");
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridview);
		// Footer at the end of the grid that shows loading state; the scroll listener only loads
		// more while it is Idle.
		mLoadingFooter = new LoadingFooter(getActivity());
		gridview.addFooterView(mLoadingFooter.getView());
		mLoadingFooter.setState(State.Idle);
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.search_resource_video_not_result));
	}

	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * 载入更多
	 */
	private void loadingNext() {
		// Without a network connection the page is not advanced and isRefresh stays false, but the
		// request is still sent.
		if (hasInternet()) {
			isRefresh = true;
			// The page is advanced before the request; a failed load steps it back.
			pageNum = pageNum + 1;
		}
		mLoadingFooter.setState(State.Loading);
		exeRequest(0, null, interactive);

	}

	/**
	 * 首次载入或者刷新列表
	 */
	private void firstLoading() {
		// Hides the no-result message, and the reset to page 1 makes the response clear the list.
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	/**
	 * Undoes the step taken by loadingNext after a list response is empty or rejected. For
	 * example, if the page 3 request fails, pageNum returns to 2, so the next scroll asks for page
	 * 3 again. Page 1 is never decremented, and a Loading footer goes back to Idle so scroll
	 * loading can retry.
	 */
	private void onListRequestFailed() {
		isRefresh = false;
		if (pageNum > 1) {
			pageNum--;
		}
		if (mLoadingFooter.getState() == State.Loading) {
			mLoadingFooter.setState(State.Idle);
		}
	}

	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull is ignored while another list request is in flight, and the header is
				// closed right away.
				if (!isRefresh) {
					// 加载数据
					firstLoading();
					// Without a network connection firstLoading leaves isRefresh false; the header
					// is closed at once rather than waiting for the response.
					if (!hasInternet()) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				} else {
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		gridview.setOnScrollListener(new OnScrollListener() {

			// Values cached by onScroll so that onScrollStateChanged can tell whether the end of
			// the grid is reached.
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when nothing is in flight, the footer is Idle, the last
				// visible position has reached the total item count, the grid holds items, and
				// that total differs from the data list size.
				if (!isRefresh && mLoadingFooter.getState() == State.Idle) {
					if (lastIndex >= totalItemCount && totalItemCount != 0
							&& totalItemCount != mListDatas.size() && mListDatas.size() > 0) {
						if (mSearchVideoAdapter.getCount() > 0) {
							loadingNext();// 加载下一页
						}
					}
				} else if (mLoadingFooter.getState() == State.InvalidateNet && !mLoadingFooter.getView().isShown()) {
					mLoadingFooter.setState(State.Idle);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}

		});
	}

	private void initData() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mListDatas = new ArrayList<CommonVideo>();
		mSearchVideoAdapter = new SearchVideoAdapter(getActivity(), mListDatas);
		gridview.setAdapter(mSearchVideoAdapter);
		// This dialog is dismissed in onPostExecute when the first response arrives.
		DialogUtils.startProgressDialog(getActivity());

		firstLoading();
	}
	
	private void updateListData(JsonObject obj) {
		List<CommonVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonVideo>>() {
		});

		// Page 1 replaces the list and later pages append to it.
		if (pageNum == 1) {
			mListDatas.clear();
		}

		// There are three cases: an empty page after loaded data marks the end, an empty first
		// page clears the grid and shows the no-result message, and anything else appends the new
		// items.
		if (listtemp.size() == 0 && mListDatas.size() != 0) {
			mLoadingFooter.setState(State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		} else if (listtemp.size() == 0 && mListDatas.size() == 0) {
			// Clearing the ids makes onResume skip the favourites request.
			favourIds = null;
			mSearchVideoAdapter.notifyDataSetChanged();
			tv_unresult.setVisibility(View.VISIBLE);
		} else {
			mLoadingFooter.setState(State.Idle);
			mListDatas.addAll(listtemp);
			mSearchVideoAdapter.notifyDataSetChanged();
			
			// On page 1 the string restarts from the first id; later pages append. For example,
			// page 1 with a, b, c gives "a,b,c", and page 2 with d, e gives "a,b,c,d,e".
			int index = 0;
			if (pageNum == 1) {
				favourIds = listtemp.get(0).getScvideoid();
				index = 1;
			}
			for (int i = index; i < listtemp.size(); i++) {
				favourIds += "," + listtemp.get(i).getScvideoid();
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches favourite counts each time the fragment shows again, for example after
		// returning from a detail page, once at least one page has loaded; a reload under way (a
		// filter) brings its own counts, and its list would not match the old ids.
		if (!Tool.isEmpty(favourIds) && !isRefresh) {
			exeRequest(1, favourIds, interactive);
		}
	}

	/**
	 * Pairs each returned count with the video at the same position and stops at the shorter list.
	 * The adapter is only refreshed when some count actually changed.
	 */
	private void updateCollectState(JsonObject obj) {
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<CollectState>>() {
				});
		boolean isChange = false;
		for (int i = 0; i < listtemp.size() && i < mListDatas.size(); i++) {
			if (!listtemp.get(i).getFavouriteCount().equals(mListDatas.get(i).getLike())) {
				mListDatas.get(i).setLike(listtemp.get(i).getFavouriteCount());
				isChange = true;
			}
		}
		if (isChange) {
			mSearchVideoAdapter.notifyDataSetChanged();
		}
	}
	
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int flag) {
		}

		@Override
		public Object doInBackground(Object obj, int flag) {
			// Flag 0 posts the list search and flag 1 the favourites request. Any other flag
			// returns null, which onPostExecute treats as an empty response.
			String reString = null;
			if (flag == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("keyword", keyword);
				// pageNum is read when this runs, so it carries whatever loadingNext or
				// firstLoading set just before.
				params.put("page", pageNum + "");
				params.put("count", "8");
				
				params.put("is_free", is_free);
				params.put("type", typeVideo);
				params.put("kind", kindVideo);
				params.put("category", categoryVideo);
				params.put("usetype", usetypeVideo);
				params.put("bqtype", bqtypeVideo);
				params.put("order", order);
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SearchVideo"), params, null, "UTF-8");
				Log.i("myLog", "搜索结果，视频----" + reString);
			} else if (flag == 1) {
				String ids = obj.toString();
				
				Map<String, String> params = new HashMap<String, String>();
				// The user id comes from shared preferences and is null when none is stored.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "0");
				
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params,
						null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object obj, int flag) {
			// On page 1 the refresh header is closed for every response, favourites responses
			// included.
			if (pageNum == 1) {
				mPtrFrame.refreshComplete();
			}
			// With an empty response only a list request rolls back paging; a favourites request
			// just closes the dialog.
			if (Tool.isEmpty(obj)) {
				if (flag == 0) {
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult mOneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(obj.toString()).getAsJsonObject();
				mOneResult = gson.fromJson(jsonObject, OneResult.class);
				// A result code of 0 is a rejection: paging is rolled back for a list request, and
				// the server's content message is shown.
				if (mOneResult.getResult() == 0) {
					if (flag == 0) {
						onListRequestFailed();
					}
					ToastCustom.showToast(getActivity(), mOneResult.getContent(), 1900);
				} else if (mOneResult.getResult() == 1) {
					if (flag == 0) {
						updateListData(jsonObject);
						// isRefresh is cleared only after the list has been updated, which lets
						// refresh and scroll loading run again.
						isRefresh = false;
					} else if (flag == 1) {
						updateCollectState(jsonObject);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int flag) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unresult:
			// Tapping the no-result message retries the search from page 1.
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		default:
			break;
		}
	}

}

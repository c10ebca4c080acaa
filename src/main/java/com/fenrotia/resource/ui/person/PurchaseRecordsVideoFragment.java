/*
 * Lists the user's purchased videos in a paged grid of eight items per request. Pull-to-refresh
 * reloads page one, and scrolling to the bottom fetches the next page. Every network call goes
 * through exeRequest with the shared interactive callback, whose type code picks the work: 0 posts
 * for a page of purchases, 1 flags videos whose files already exist on disk, and 2 fetches
 * favourite counts for a comma-joined id list. pageNum and isRefresh are shared between the
 * loaders and onPostExecute, which clears isRefresh or rolls pageNum back on failure. Ids gathered
 * from loaded pages are sent again on each resume to refresh like counts in place.
 */
package com.fenrotia.resource.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.PurchaseRecordsVideoAdapterNew;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.ui.video.VideoPlayActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseRecordsVideoFragment extends BaseNewFragment implements
		View.OnClickListener {
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter gridview;
	private LoadingFooter mLoadingFooter;

	/**
	 * One-based page index sent as "page". It only advances when a next-page load starts with
	 * network, and it steps back when that load fails.
	 */
	private int pageNum = 1;
	/**
	 * True while a list request is in flight. Both pull-to-refresh and scroll loading check it so
	 * a second load cannot start on top of the first.
	 */
	private boolean isRefresh = false;

	private List<CommonVideo> mListDatas;
	private PurchaseRecordsVideoAdapterNew mPurchaseRecordsVideoAdapter;
	private TextView tv_unresult;

	private int clickPosition = -1;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_gridview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.gridview);
		mLoadingFooter = new LoadingFooter(getActivity());
		gridview.addFooterView(mLoadingFooter.getView());
		// The footer state gates paging: the scroll listener only loads more while it is Idle, and
		// TheEnd stops further loads.
		mLoadingFooter.setState(LoadingFooter.State.Idle);

		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(
				R.string.purchase_record_video_not_result));
	}

	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * Without network, pageNum is not advanced and isRefresh stays false, so the request asks for
	 * the current page again.
	 */
	private void loadingNext() {
		if (hasInternet()) {
			isRefresh = true;
			pageNum++;
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	/**
	 * Resets to page one. onPostExecute and updateListData clear the list when pageNum is 1, so
	 * the new page replaces the old data instead of being appended.
	 */
	private void firstLoading() {
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	/**
	 * Undoes the page step made by loadingNext. For example, if page 3 fails, pageNum becomes 2
	 * and the next scroll asks for 3 again. Page 1 is never decremented.
	 */
	private void onListRequestFailed() {
		isRefresh = false;
		if (pageNum > 1) {
			pageNum--;
		}
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
	}

	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (isRefresh == false) {
					firstLoading();
					// Offline, the header is closed right away rather than waiting for
					// onPostExecute, and the flag is forced back to false.
					if (hasInternet() == false) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				} else {
					// A load is already running, so the header is closed without issuing another
					// request.
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Values cached by onScroll and read when the scroll state changes.
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isRefresh == false
						&& (mLoadingFooter.getState() == LoadingFooter.State.Idle)) {
					// Loads more only when the last visible position has reached the reported
					// total, for example 10 first visible plus 6 visible equals a total of 16. The
					// list must also be non-empty, and the grid total must differ from the data
					// count.
					if (lastIndex >= totalItemCount && totalItemCount != 0
							&& totalItemCount != mListDatas.size()
							&& mListDatas.size() > 0
							&& mPurchaseRecordsVideoAdapter.getCount() > 0) {
						loadingNext();
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet
						&& mLoadingFooter.getView().isShown() == false) {
					mLoadingFooter.setState(LoadingFooter.State.Idle);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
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

		// The adapter holds this same list. It is changed in place and then the adapter is
		// notified, so the field must not be reassigned.
		mListDatas = new ArrayList<CommonVideo>();
		mPurchaseRecordsVideoAdapter = new PurchaseRecordsVideoAdapterNew(
				getActivity(), mListDatas, gridview,
				new PurchaseRecordsVideoAdapterNew.CallBackListener() {
					@Override
					public void clickItem(int position) {
						// A tap opens the player with the tapped item's video id and image url.
						clickPosition = position;
						Intent intent = new Intent();
						intent.setClass(getActivity(), VideoPlayActivity.class);
						intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id",
								mListDatas.get(position).getScvideoid());
						intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url",
								mListDatas.get(position).getUrl());
						startActivity(intent);
					}
				});
		gridview.setAdapter(mPurchaseRecordsVideoAdapter);

		// Each path through onPostExecute dismisses this dialog.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}

	Interactive interactive = new Interactive() {

		@Override
		public void onCancelled(int type) {

		}

		@Override
		public Object doInBackground(Object param, int type) {
			String result = null;
			// Page request: the user id comes from preferences and the page size is fixed at "8".
			if (type == 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid",
						SharedPreferencesUtil.getPrefString(
								"com.fenrotia.video.common.UserInfo.id", null));
				map.put("page", pageNum + "");
				map.put("count", "8");
				result = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("MyBuyVideo"),
						map, null, "UTF-8");
				Log.i("myLog", "我的购买，视频----" + result);
			} else if (type == 1) {
				List<CommonVideo> mCommonVideos = (List<CommonVideo>) param;

				// Type 1 builds each expected file name as title, underscore, id, then the
				// extension taken from splc after its last dot. For example, splc "x/a.mp4", title
				// "T" and id "5" give "T_5.mp4" under the saved path's video folder. Items whose
				// file exists are marked downloaded.
				String pathBase = SharedPreferencesUtil
						.getPrefString(
								"com.fenrotia.resource.common.SettingInfo.save_path", "")
						+ "/V播素材/" + "video/";
				for (int i = 0; i < mCommonVideos.size(); i++) {
					String videoType = mCommonVideos
							.get(i)
							.getSplc()
							.substring(mCommonVideos.get(i).getSplc().lastIndexOf("."));
					String fileName = mCommonVideos.get(i)
							.getTitle()
							+ "_"
							+ mCommonVideos.get(i).getScvideoid()
							+ videoType;
					File mDownFile = new File(pathBase, fileName);
					if (mDownFile.exists()) {
						mCommonVideos.get(i).setDownLoad(true);
					}

				}
				return mCommonVideos;
			} else if (type == 2) {
				// Type 2 passes the comma-joined ids built in updateListData.
				String ids = param.toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid",
						SharedPreferencesUtil.getPrefString(
								"com.fenrotia.video.common.UserInfo.id", null));
				map.put("ids", ids);
				map.put("type", "0");
				result = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"),
						map, null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + result);
			}
			return result;
		}

		@Override
		public void onPreExecute(int type) {

		}

		@Override
		public void onPostExecute(Object result, int type) {
			// The header is closed for every callback type, including the favourite-count request
			// made from onResume.
			mPtrFrame.refreshComplete();
			if (type == 1) {
				List<CommonVideo> mCommonVideos = (List<CommonVideo>) result;
				if (pageNum == 1) {
					mListDatas.clear();
				}
				if (mCommonVideos.size() == 0 && mListDatas.size() != 0) {
					mLoadingFooter
							.setState(com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter.State.TheEnd);
					ToastCustom.showToast(getActivity(), "没有更多数据",
							1900);
				} else if (mCommonVideos.size() == 0 && mListDatas.size() == 0) {
					tv_unresult.setVisibility(View.VISIBLE);
				} else {
					mLoadingFooter
							.setState(com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter.State.Idle);
					mListDatas.addAll(mCommonVideos);
					mPurchaseRecordsVideoAdapter.notifyDataSetChanged();
				}
				isRefresh = false;
				DialogUtils.DismissProgressDialog();
			} else {
				// An empty response counts as failure. For the list request it rolls the page
				// back, and the method returns before any parsing.
				if (Tool.isEmpty(result)) {

					if (type == 0) {
						onListRequestFailed();
					}
					DialogUtils.DismissProgressDialog();
					return;
				}
				OneResult mOneResult = new OneResult();
				Gson g = new Gson();
				JsonParser jParser = new JsonParser();
				// The response's result field decides the outcome: 0 shows the server's content as
				// a toast, 1 applies the data, and any other value only dismisses the dialog.
				JsonElement mJson = jParser.parse(result.toString());
				JsonObject mjson = mJson.getAsJsonObject();
				mOneResult = g.fromJson(mjson, OneResult.class);

				if (mOneResult.getResult() == 0) {
					if (type == 0) {
						onListRequestFailed();
					}
					ToastCustom.showToast(getActivity(),
							mOneResult.getContent(), 1900);
				} else if (mOneResult.getResult() == 1) {
					if (type == 0) {
						updateListData(mjson);
						// On success isRefresh is cleared here. On failure onListRequestFailed
						// clears it.
						isRefresh = false;
					} else if (type == 2) {
						updateCollectState(mjson);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}
	};

	/**
	 * Comma-joined scvideoid values of the loaded items, in list order. Page 1 restarts it, and an
	 * empty list sets it to null.
	 */
	private String favourIds;

	private void updateListData(JsonObject mjson) {
		List<CommonVideo> listtemp;
		listtemp = JsonUtils.fromJson(mjson.getAsJsonArray("querry")
				.toString(), new TypeToken<List<CommonVideo>>() {
		});
		if (pageNum == 1) {
			mListDatas.clear();
		}
		// An empty page after existing data marks the end and stops scroll loading. An empty first
		// page shows the empty-state text instead.
		if (listtemp.size() == 0 && mListDatas.size() != 0) {
			mLoadingFooter
					.setState(com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据",
					1900);
		} else if (listtemp.size() == 0 && mListDatas.size() == 0) {
			favourIds = null;
			mPurchaseRecordsVideoAdapter.notifyDataSetChanged();
			tv_unresult.setVisibility(View.VISIBLE);
		} else {
			mLoadingFooter
					.setState(com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter.State.Idle);
			mListDatas.addAll(listtemp);
			mPurchaseRecordsVideoAdapter.notifyDataSetChanged();
			int index = 0;
			// Page 1 starts the string from its first id, and later pages append. For example, ids
			// a and b give "a,b", and page 2 with c gives "a,b,c".
			if (pageNum == 1) {
				favourIds = listtemp.get(0).getScvideoid();
				index = 1;
			}
			for (int i = index; i < listtemp.size(); i++) {
				favourIds = favourIds + "," + listtemp.get(i).getScvideoid();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, it fetches the like counts again for all loaded ids.
		if (!Tool.isEmpty(favourIds))
			exeRequest(2, favourIds, interactive);
	}

	private void updateCollectState(JsonObject mjson) {
		List<CollectState> listtemp;

		listtemp = JsonUtils.fromJson(mjson.getAsJsonArray("querry")
				.toString(), new TypeToken<List<CollectState>>() {
		});
		boolean isChange = false;
		// Counts are matched to items by position, relying on the response keeping the order of
		// the ids sent. Only the overlapping prefix is compared, and the grid redraws only if a
		// value changed.
		for (int i = 0; i < listtemp.size() && i < mListDatas.size(); i++) {
			if (!listtemp.get(i).getFavouriteCount()
					.equals(mListDatas.get(i).getLike())) {
				mListDatas.get(i).setLike(listtemp.get(i).getFavouriteCount());
				isChange = true;
			}
		}
		if (isChange) {
			mPurchaseRecordsVideoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty-state text retries page one with the progress dialog shown.
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		}
	}
}

/*
 * Shows a paged list of the pictures the current user has bought, with pull-to-refresh at the top
 * and a loading footer at the bottom. onMyViewCreated builds the views, then the listeners, then
 * the data, and ends with a first request for page 1. Each request runs through interactive:
 * doInBackground posts the user id, page and page size, and onPostExecute parses the JSON reply
 * and either appends rows through updateList or rolls the page back. The pageNum and isRefresh
 * fields are shared by the pull handler, the scroll listener and the reply handler, and they
 * decide which page is asked for and whether a new request may start.
 */
package com.fenrotia.resource.ui.person;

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
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.PurchaseRecordsPicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片的购买记录
 *
 */
public class PurchaseRecordsPicFragment extends BaseNewFragment implements
		View.OnClickListener {

	private ListView listView;

	/**
	 * Backing list handed to the adapter. It is cleared when page 1 arrives and appended to on
	 * later pages.
	 */
	private List<CommonPic> mMyBuyPics;

	private PurchaseRecordsPicAdapter mPurchaseRecordsPicNewAdapter;
	// 尾部加载
	private LoadingFooter mLoadingFooter;

	// 刷新组件
	private PtrClassicFrameLayout mPtrFrame;

	/**
	 * One-based page sent as "page". A scroll load raises it before the request, and an empty or
	 * result-0 reply lowers it again. So if page 2 fails, it returns to 1, and the next scroll
	 * asks for page 2 again.
	 */
	private int pageNum = 1;
	private TextView tv_unresult;
	/**
	 * True while a request started with network is pending. It blocks new pull refreshes and
	 * scroll loads, and every id-0 reply clears it.
	 */
	private boolean isRefresh = false;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		// ---------init view---------------------
		initView(view);
		// ---------init Listener---------------------
		initListener();
		// ---------init data---------------------
		initData();
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.listView);

		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		// This empty-state text is hidden by each firstLoading and shown only when page 1 comes
		// back with no rows.
		tv_unresult.setText(this.getResources().getString(R.string.purchase_record_pic_not_result));

		mLoadingFooter = new LoadingFooter(getActivity());
		// The footer is added here, before initData sets the adapter, which is the order older
		// ListView versions require.
		listView.addFooterView(mLoadingFooter.getView());




	}

	private void loadingNext() {
		// isRefresh is set only with network, so offline the scroll listener may keep firing this;
		// pageNum advances only with network too.
		if (hasInternet()) {
			isRefresh = true;
			pageNum++;
		}
		// The footer stays in Loading until onPostExecute or updateList sets it back to Idle or
		// TheEnd.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	private void firstLoading() {
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// Old rows stay on screen until the reply for page 1 clears them.
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	private void initListener() {
		// -----初始化刷新操作-------------------
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * 初始化刷新操作
	 */
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh pulled during a pending request just closes the header. Offline, the
				// request still runs, but the header is closed at once.
				if (!isRefresh) {
					firstLoading();
					if (!hasInternet()) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				} else {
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
		// Starts the next page when the list stops at its end. With 8 pictures plus the footer,
		// totalItemCount is 9. When lastIndex reaches 9, 9 differs from the 8 rows, so page 2
		// loads. The size check keeps a list without a footer row from loading again.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 下面这句话是判断最后一行数据全部见到，并且判断是否已经读完所有数据
				if (!isRefresh
						&& mLoadingFooter.getState() == LoadingFooter.State.Idle) {
					if (lastIndex >= totalItemCount
							&& totalItemCount != 0
							&& totalItemCount != mMyBuyPics.size()
							&& mMyBuyPics.size() > 0
							&& mPurchaseRecordsPicNewAdapter.getCount() > 0) {
						loadingNext();
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet
						&& !mLoadingFooter.getView().isShown()) {
					mLoadingFooter.setState(LoadingFooter.State.Idle);
				}
			}

			// Filled by onScroll and read by onScrollStateChanged. lastIndex is one past the last
			// visible position, footer included.
			int lastIndex = 0;
			int totalItemCount = 0;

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
		// The header refreshes when it is released rather than while it is being pulled, and it
		// stays visible until refreshComplete is called.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mMyBuyPics = new ArrayList<CommonPic>();
		// The adapter reads this same list instance, so a later clear or addAll followed by
		// notifyDataSetChanged updates the screen.
		mPurchaseRecordsPicNewAdapter = new PurchaseRecordsPicAdapter(getActivity(),
				mMyBuyPics, listView);

		listView.setAdapter(mPurchaseRecordsPicNewAdapter);
		// This dialog, and the one started in onClick, is dismissed in every reply branch that
		// ends the request.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();

	}

	/**
	 * Callbacks keyed by id. Id 0 fetches a page from the server. Id 1 flags the pictures whose
	 * files already exist in the save folder.
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {

		}

		@Override
		public Object doInBackground(Object t, int id) {
			Object response = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				// The uid is null when no user id is stored in preferences.
				params.put(
						"uid",
						SharedPreferencesUtil.getPrefString(
								"com.fenrotia.video.common.UserInfo.id", null));

				params.put("page", pageNum + "");
				// Fixed page size of 8 rows per request.
				params.put("count", "8");
				response = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew
								.getResourceURL("MyBuyPic"),
						params, null, "UTF-8");
				Log.i("myLog", "我的购买，图片----" + response);
				return response;
			} else if (id == 1) {

				List<CommonPic> mCommonPics = (List<CommonPic>) t;
				String pathBase = SharedPreferencesUtil.getPrefString(
						"com.fenrotia.resource.common.SettingInfo.save_path", "")
						+ "/V播素材/picture/";
				for (int i = 0; i < mCommonPics.size(); i++) {
					// The file name is built from the title, id and type. A picture with title
					// "a", id 5 and type "jpg" is looked for as "a_5.jpg" under the save path.
					String fileName = mCommonPics.get(i).getTitle() + "_"
							+ mCommonPics.get(i).getId() + "."
							+ mCommonPics.get(i).getImagetype();
					File downFile = new File(pathBase, fileName);
					if (downFile.exists()) {
						mCommonPics.get(i).setDownLoad(true);
					}
				}
				response = mCommonPics;

			}
			return response;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// 更新数据
			mPtrFrame.refreshComplete();

			// Id 1 applies the same three outcomes as updateList, but to a list of pictures
			// instead of JSON.
			if (id == 1) {
				List<CommonPic> mCommonPics = (List<CommonPic>) result;
				if (pageNum == 1) {
					mMyBuyPics.clear();
				}
				mLoadingFooter.setState(LoadingFooter.State.Idle);
				// An empty page after earlier rows marks the end and shows a toast. An empty first
				// page shows the empty-state text. Otherwise the rows are appended.
				if (mCommonPics.size() == 0 && mMyBuyPics.size() != 0) {
					mLoadingFooter.setState(LoadingFooter.State.TheEnd);
					ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
				} else if (mCommonPics.size() == 0 && mMyBuyPics.size() == 0) {
					tv_unresult.setVisibility(View.VISIBLE);
				} else {
					mMyBuyPics.addAll((List<CommonPic>) result);
					mPurchaseRecordsPicNewAdapter.notifyDataSetChanged();
				}
				isRefresh = false;
				DialogUtils.DismissProgressDialog();
			} else {
				// Any reply ends the request, so isRefresh is cleared and the footer reset before
				// the reply is examined; later pulls and scroll loads can fetch again.
				isRefresh = false;
				mLoadingFooter.setState(LoadingFooter.State.Idle);
				// An empty reply returns pageNum to the last page that loaded, so the same page is
				// fetched again next time.
				if (Tool.isEmpty(result)) {
					if (pageNum > 1) {
						pageNum--;
					}
					DialogUtils.DismissProgressDialog();
				} else {
					OneResult mOneResult = new OneResult();
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					// The reply is parsed once. OneResult reads the status and content fields, and
					// the same object goes to updateList, which reads the "querry" array.
					JsonObject obj = parser.parse(result.toString())
							.getAsJsonObject();
					mOneResult = gson.fromJson(obj, OneResult.class);
					// Result 0 undoes the page step and shows the server's content as a toast. Any
					// result other than 0 or 1 only dismisses the dialog.
					if (mOneResult.getResult() == 0) {
						if (pageNum > 1) {
							pageNum--;
						}

						ToastCustom.showToast(getActivity(),
								mOneResult.getContent(), 1900);
					}
					else if (mOneResult.getResult() == 1 && id == 0) {
						updateList(obj);

					}
					DialogUtils.DismissProgressDialog();
				}

			}
		}

		@Override
		public void onCancelled(int id) {
		}

	};

	private void updateList(JsonObject obj) {
		// Rows come from the "querry" array of the reply.
		List<CommonPic> listtemp = JsonUtils.fromJson(obj.getAsJsonArray(
				"querry").toString(), new TypeToken<List<CommonPic>>() {
		});

		if (pageNum == 1) {
			mMyBuyPics.clear();
			// The adapter is notified right after the clear, so a page 1 with no rows also empties
			// the screen.
			mPurchaseRecordsPicNewAdapter.notifyDataSetChanged();
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		if (listtemp.size() == 0 && mMyBuyPics.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		} else if (listtemp.size() == 0 && mMyBuyPics.size() == 0) {
			tv_unresult.setVisibility(View.VISIBLE);
		} else {
			mMyBuyPics.addAll(listtemp);
			mPurchaseRecordsPicNewAdapter.notifyDataSetChanged();
		}

		isRefresh = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty-state text retries from page 1 behind a progress dialog.
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;

		}
	}

}

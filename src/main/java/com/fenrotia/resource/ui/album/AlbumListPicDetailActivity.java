/*
 * Shows one picture subject: a header image and a title from intent extras, above a grid of
 * pictures loaded eight per request. Pull-to-refresh calls firstLoading, which resets pageNum to
 * 1, and scrolling to the end calls loadingNext, which raises it. Both start request 0, whose
 * background step reads pageNum to build its parameters. The handlers and the reply share
 * isRefresh, pageNum and the footer state. On success updateAlbumDetail replaces or appends data,
 * and on failure onListRequestFailed undoes the page step. initView must run first because the
 * later steps use the views it finds.
 */
package com.fenrotia.resource.ui.album;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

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
import com.fenrotia.resource.adapter.ListPicAlbumDetailAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题单个详细的页面
 */
public class AlbumListPicDetailActivity extends BaseActivity {
	private GridViewWithHeaderAndFooter gridview;
	private ImageView iv_pic;
	private PtrClassicFrameLayout mPtrFrame;
	private LoadingFooter mLoadingFooter;

	private ListPicAlbumDetailAdapter mListAlbumDetailAdapter;
	private List<CommonPic> mAlbumListDetailDatas;
	private View headview;

	private String alumId;
	private String alumUrl;
	private String alumTitle;

	/**
	 * pageNum is the 1-based page sent with each request. Page 1 replaces the grid data, and
	 * higher pages are appended.
	 */
	private int pageNum = 1;
	/**
	 * isRefresh marks a request in flight. It blocks new pull-to-refresh and scroll loads until the
	 * reply clears it.
	 */
	private boolean isRefresh = false;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_gridview_video;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		// The header is inflated without a parent and added to the grid. The loading footer is
		// added as the grid's footer and starts Idle so the first scroll can trigger a load.
		headview = View.inflate(this, R.layout.single_headview_pic, null);
		iv_pic = (ImageView) headview.findViewById(R.id.iv_pic);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);

		gridview.addHeaderView(headview);
		mLoadingFooter = new LoadingFooter(this);
		gridview.addFooterView(mLoadingFooter.getView());
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}

	private void initListener() {
		initRefresh();
	}

	/**
	 * Called from the scroll listener. The footer shows Loading and the request is sent even
	 * offline, in which case the current page is asked for again.
	 */
	private void loadingNext() {
		// Without a network, isRefresh stays false and pageNum stays as it is.
		if (hasInternet()) {
			isRefresh = true;
			// pageNum is raised before the request. A failed reply lowers it again, so the next
			// scroll asks for the same page.
			pageNum++;
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	/** A failed reply ends the load; a failed next page is asked for again. */
	private void onListRequestFailed() {
		isRefresh = false;
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
		// Example: loadingNext raised pageNum from 2 to 3, and a failed reply brings it back to 2.
		// Page 1 is never lowered, so a failed first load keeps pageNum at 1.
		if (pageNum > 1) {
			pageNum--;
		}
	}

	/**
	 * Starts a reload from page 1. The footer is reset to Idle so that a footer left in TheEnd no
	 * longer blocks scroll loads after the refresh.
	 */
	private void firstLoading() {
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	/** 初始化刷新 */
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull while a request is in flight only closes the header. When offline, the
				// header is closed at once and isRefresh is cleared, instead of waiting for the
				// reply.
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
		});

		// gridview的滚动监听
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// onScroll updates these values, and the scroll-state handler reads them.
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isRefresh
						&& mLoadingFooter.getState() == LoadingFooter.State.Idle) {
					// A next page is requested only when the last visible position reaches the
					// grid's item count, that count is non-zero and differs from the data size,
					// and both the data and the adapter are non-empty. Example: if the grid
					// reports 10 items for 8 pictures, then firstVisibleItem 4 with 6 visible
					// gives lastIndex 10, and loadingNext runs.
					if (lastIndex >= totalItemCount
							&& totalItemCount != 0
							&& totalItemCount != mAlbumListDetailDatas.size()
							&& mAlbumListDetailDatas.size() > 0
							&& mListAlbumDetailAdapter.getCount() > 0) {
						loadingNext();
					}
				} else {
					// While a request runs or the footer is not Idle, a footer in InvalidateNet
					// goes back to Idle once it is scrolled out of view, which allows the next
					// scroll load.
					if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) {
						if (!mLoadingFooter.getView().isShown()) {
							mLoadingFooter.setState(LoadingFooter.State.Idle);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastIndex is one past the last visible position, so it equals totalItemCount
				// when the final item is on screen.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
	}

	private void initData() {
		// The extras are read as passed. alumId goes into each request as subject_id, and the
		// header image is loaded only when alumUrl is not empty.
		alumId = getIntent().getStringExtra("alumId");
		alumUrl = getIntent().getStringExtra("alumUrl");
		alumTitle = getIntent().getStringExtra("alumTitle");
		setTitleString(alumTitle);
		if (!Tool.isEmpty(alumUrl)) {
			ImageLoader.getInstance().displayImage(alumUrl, iv_pic);
		}

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// The adapter holds this same list object: updateAlbumDetail clears and fills it and then
		// notifies the adapter, so the list must not be replaced.
		mAlbumListDetailDatas = new ArrayList<CommonPic>();
		mListAlbumDetailAdapter = new ListPicAlbumDetailAdapter(this, mAlbumListDetailDatas);
		gridview.setAdapter(mListAlbumDetailAdapter);

		// onPostExecute dismisses the progress dialog started here.
		DialogUtils.startProgressDialog(this);
		firstLoading();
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

	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object arg, int id) {
			String reString = null;
			Map<String, String> params;
			switch (id) {
			case 0:
				params = new HashMap<String, String>();
				params.put("subject_id", alumId);
				params.put("type", "1");
				// pageNum is read on the background thread when the request is built, after
				// loadingNext or firstLoading has set it.
				params.put("page", pageNum + "");
				params.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew
						.getResourceURL("SCSubjectList"),
						params, null, "UTF-8");
				Log.i("myLog", "专辑详细--图片：：：" + reString);
				break;
			default:
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// refreshComplete runs for page-1 replies before the result is checked, so the pull
			// header closes on success and on failure alike.
			if (pageNum == 1) {
				mPtrFrame.refreshComplete();
			}

			if (Tool.isEmpty(result)) {
				onListRequestFailed();
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);

				if (res.getResult() == 0) {// 操作不成功，出现错误
					onListRequestFailed();
					ToastCustom.showToast(AlbumListPicDetailActivity.this,
							res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					switch (id) {
					case 0:
						updateAlbumDetail(obj);
						// isRefresh is cleared once the page has been applied.
						isRefresh = false;
						break;
					default:
					}
				}

				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	// 获取专题详细页面的图片数据
	private void updateAlbumDetail(JsonObject obj) {
		List<CommonPic> listtemp = JsonUtils.fromJson(
				obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<CommonPic>>() {
				});
		if (pageNum == 1) {
			mAlbumListDetailDatas.clear();
		}
		// An empty page after data is already shown marks the end; the footer leaves Idle, which
		// stops further scroll loads. An empty first page leaves the grid empty with the footer
		// Idle.
		if (listtemp.size() == 0 && mAlbumListDetailDatas.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(AlbumListPicDetailActivity.this, "没有更多数据", 1900);
		} else {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
			mAlbumListDetailDatas.addAll(listtemp);
			mListAlbumDetailAdapter.notifyDataSetChanged();
		}
	}
}

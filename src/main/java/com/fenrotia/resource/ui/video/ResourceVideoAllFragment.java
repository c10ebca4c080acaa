/*
 * Shows a paged grid of videos under a header carousel, with pull-to-refresh for page 1 and
 * scroll-to-bottom loading of later pages. Requests go through exeRequest with the shared
 * interactive callback: id 0 fetches a page of the video list and id 1 fetches favourite counts
 * for the ids already shown. A list response on page 1 feeds its first three items to the carousel
 * and the rest to the grid, while later pages are appended. The isRefresh flag and pageNum are
 * shared by the refresh handler, the scroll listener and the callback. A scheduled task advances
 * the carousel every three seconds between onStart and onStop.
 */
package com.fenrotia.resource.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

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
import com.fenrotia.resource.adapter.ResourceVideoAllAdapter;
import com.fenrotia.resource.adapter.ViewPagerAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VideoHeadPicData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.ui.album.AlbumListVideoActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.FlowIndicator;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ResourceVideoAllFragment extends BaseNewFragment implements
		View.OnClickListener {

	// 头部
	private int pageNum = 1;
	private View headview; // 头部视图
	private ViewPager vPager = null;
	private FlowIndicator indicatorView;
	private Button bt_topic;
	/**
	 * Carousel entries, rebuilt from the first page on each page-1 response, and never more than
	 * three.
	 */
	private List<VideoHeadPicData> mVideoHeadPicDatas;

	// 刷新
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * True while a list request is in flight. It blocks a second pull-to-refresh or load-more
	 * until onPostExecute clears it on the list response.
	 */
	private boolean isRefresh = false;
	private GridViewWithHeaderAndFooter gridview;
	private LoadingFooter mLoadingFooter;

	/**
	 * Grid rows in server order, without the items moved to the carousel; updateListData clears
	 * and appends this list in place and then notifies the adapter.
	 */
	private List<MainListVideo> mListDatas;
	private ResourceVideoAllAdapter mResourceVideoAllAdapter;
	/**
	 * Comma-separated scvideoid values of the grid rows in list order, for example "a,b,c" after
	 * page 1 gave rows a and b and page 2 gave c; onResume sends it to refresh favourite counts,
	 * and updateCollectState matches the reply by position.
	 */
	private String favourIds;

	// 定时线程
	private ScheduledExecutorService mScheduledExecutorService;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_gridview_video;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		// Views are looked up first because the listener and data setup both use them, and
		// initData also starts the first request.
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		// 刷新
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.gridview);

		// headview
		headview = View.inflate(getActivity(),
				R.layout.viewpager_videolist, null);
		vPager = (ViewPager) headview.findViewById(R.id.vPager);
		indicatorView = (FlowIndicator) headview
				.findViewById(R.id.indicatView);
		bt_topic = (Button) headview.findViewById(R.id.bt_topic);
		// Header and footer are added here, before initData sets the adapter.
		gridview.addHeaderView(headview);

		mLoadingFooter = new LoadingFooter(getActivity());
		gridview.addFooterView(mLoadingFooter.getView());
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}

	private void initListener() {
		initRefresh();
		bt_topic.setOnClickListener(this);
	}

	/**
	 * Advances the page only when online, so an offline call repeats the current page number; a
	 * failed list response steps pageNum back through onListRequestFailed.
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
	 * Resets to page 1, so the response replaces the grid and rebuilds the carousel in
	 * updateListData.
	 */
	private void firstLoading() {
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	/**
	 * Undoes the page advance made by loadingNext, so the next attempt asks for the same page
	 * again, and page 1 is never stepped below 1. A Loading footer returns to Idle so the scroll
	 * listener can try again.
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

	/**
	 * 初始化刷新控件:设置监听、刷新头部样式
	 */
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// When a request is already in flight, the header closes at once instead of
				// starting another request; when offline, the header closes right away rather than
				// waiting for onPostExecute.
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

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more runs only when no request is in flight and the footer is Idle, so a
				// TheEnd or Loading footer stops further paging.
				if (!isRefresh
						&& mLoadingFooter.getState() == LoadingFooter.State.Idle) {
					if (lastIndex >= totalItemCount) {
						// Needs at least one loaded row and a nonzero total item count that
						// differs from the row count; lastIndex and totalItemCount come from the
						// latest onScroll call.
						if (totalItemCount != 0
								&& totalItemCount != mListDatas.size()
								&& mListDatas.size() > 0
								&& mResourceVideoAllAdapter.getCount() > 0) {
							loadingNext();
						}
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet
						&& !mLoadingFooter.getView().isShown()) {
					mLoadingFooter.setState(LoadingFooter.State.Idle);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastIndex is one past the last visible position, so it reaches totalItemCount
				// when the bottom item is on screen: 6 visible items from position 10 of 16 give
				// 16.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 刷新
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.disableWhenHorizontalMove(true);

		// 列表
		mListDatas = new ArrayList<MainListVideo>();
		mResourceVideoAllAdapter = new ResourceVideoAllAdapter(getActivity(),
				mListDatas);
		gridview.setAdapter(mResourceVideoAllAdapter);

		// onPostExecute dismisses this dialog on every branch.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}

	private void updateListData(JsonObject obj) {
		List<MainListVideo> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<MainListVideo>>() {
				});
		// Page 1 replaces the grid. Its first three items go to the carousel and are removed here,
		// so a 9-item page gives 3 slides and 6 grid rows, and a 2-item page leaves the grid
		// empty.
		if (pageNum == 1) {
			mListDatas.clear();
			updateVideoPic(listtemp);
			if (listtemp.size() > 0) {
				listtemp.remove(0);
			}
			if (listtemp.size() > 0) {
				listtemp.remove(0);
			}
			if (listtemp.size() > 0) {
				listtemp.remove(0);
			}
		}
		// An empty page after rows exist marks the end of the data. An empty page 1 instead leaves
		// the footer Idle with an empty grid, since mListDatas was just cleared.
		if (listtemp.size() == 0 && mListDatas.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		} else {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
			mListDatas.addAll(listtemp);
			mResourceVideoAllAdapter.notifyDataSetChanged();

			// Page 1 starts favourIds afresh from its first row, or null if there is none; other
			// pages append each new id after a comma.
			int index = 0;
			if (pageNum == 1) {
				favourIds = listtemp.size() > 0 ? listtemp.get(0).getScvideoid() : null;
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
		// Each return to the fragment queries favourite counts again for the loaded rows, so the
		// grid shows counts that changed in the meantime.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(1, favourIds, interactive);
		}
	}

	/**
	 * Assumes the response is in the same order as mListDatas, since it is indexed by the list
	 * position; rows past the shorter of the two keep their counts.
	 */
	private void updateCollectState(JsonObject obj) {
		List<CollectState> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<CollectState>>() {
				});

		boolean isChange = false;
		// Only counts that differ are written, and the adapter is notified once at the end if any
		// changed.
		for (int i = 0; i < mListDatas.size() && i < listtemp.size(); i++) {
			if (!listtemp.get(i).getFavouriteCount()
					.equals(mListDatas.get(i).getLike())) {
				mListDatas.get(i).setLike(listtemp.get(i).getFavouriteCount());
				isChange = true;
			}
		}
		if (isChange) {
			mResourceVideoAllAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新列表顶部轮播图
	 * 
	 * @param mMainListVideos
	 */
	private void updateVideoPic(List<MainListVideo> mMainListVideos) {
		mVideoHeadPicDatas = new ArrayList<VideoHeadPicData>();
		int max = 3;
		if (mMainListVideos.size() < 3) {
			max = mMainListVideos.size();
		}
		for (int i = 0; i < max; i++) {
			VideoHeadPicData mVideoHeadPicData = new VideoHeadPicData();
			mVideoHeadPicData.setTypeid(mMainListVideos.get(i).getScvideoid());
			mVideoHeadPicData.setUrl(mMainListVideos.get(i).getUrl());
			mVideoHeadPicData.setName(mMainListVideos.get(i).getTitle());
			mVideoHeadPicDatas.add(mVideoHeadPicData);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(),
				mVideoHeadPicDatas, 2, new ViewPagerAdapter.CallBackListener() {
					@Override
					public void clickList(int position) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), VideoPlayActivity.class);
						intent.putExtra(
								"com.fenrotia.resource.ui.video.VideoPlayActivity.video_id",
								mVideoHeadPicDatas.get(position).getTypeid());
						intent.putExtra(
								"com.fenrotia.resource.ui.video.VideoPlayActivity.image_url",
								mVideoHeadPicDatas.get(position).getUrl());
						startActivity(intent);
					}
				});
		// A single slide gets no position dots.
		if (mVideoHeadPicDatas.size() == 1) {
			indicatorView.setVisibility(View.GONE);
		}
		indicatorView.setCount(mVideoHeadPicDatas.size());
		indicatorView.setSeletion(0);
		vPager.setAdapter(adapter);
		// Starting at size × 100 (300 for three slides) leaves room to swipe backwards from the
		// first slide; onPageSelected maps each position back to a slide with a modulo.
		vPager.setCurrentItem(mVideoHeadPicDatas.size() * 100);
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
					if (mVideoHeadPicDatas != null) {
						// Maps the pager position to a dot: with three slides, position 301 gives
						// dot 1 and 303 gives dot 0.
						int index = position % mVideoHeadPicDatas.size();
						indicatorView.setSeletion(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 请求回调
	 */
	Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object obj, int id) {
			// Returns the raw response string, or null when id is neither 0 nor 1. pageNum is read
			// when the request is built, so it must already hold the page being asked for.
			String reString = null;
			if (id == 0) {
				// 视频列表
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", ""));
				params.put("page", String.valueOf(pageNum));
				// Each list page asks for nine items, and page 1 gives up to three of them to the
				// carousel.
				params.put("count", "9");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("SYVideo"), params,
						null, "UTF-8");
				Log.i("myLog", "视频素材--首页" + reString);
			} else if (id == 1) {
				// 收藏状态
				String ids = obj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("favourites"), params,
						null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object obj, int id) {
			// Only page-1 responses close the pull-to-refresh header, and a favourites response
			// arriving while pageNum is 1 closes it too.
			if (pageNum == 1) {
				mPtrFrame.refreshComplete();
			}
			// An empty response rolls back a list request's page advance, while a favourites
			// request only closes the dialog.
			if (Tool.isEmpty(obj)) {
				if (id == 0) {
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject o = parser.parse(obj.toString()).getAsJsonObject();
				res = gson.fromJson(o, OneResult.class);
				// Result 0 shows the content text as a toast and, for the list, rolls the page
				// back. Result 1 applies the data, and isRefresh is cleared only after
				// updateListData has applied the page.
				if (res.getResult() == 0) {
					if (id == 0) {
						onListRequestFailed();
					}
					ToastCustom.showToast(getActivity(), res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateListData(o);
						isRefresh = false;
					} else if (id == 1) {
						updateCollectState(o);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	/**
	 * viewpager轮播
	 * 
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// The task only posts a message; the page change itself happens in handleMessage on
			// the handler's thread.
			synchronized (vPager) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Created along with the fragment, so it is bound to the looper of that thread, and it moves
	 * the executor's ticks onto that thread before the ViewPager is touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Advances one slide per tick, and the modulo in onPageSelected keeps the dots in
				// range.
				int index = vPager.getCurrentItem() + 1;
				vPager.setCurrentItem(index);
				break;
			}
		};
	};

	@Override
	public void onStart() {
		// onStop shuts the executor down, and a shut-down executor takes no new tasks, so each
		// start creates a fresh one. The first advance comes after 3 seconds, then one every 3
		// seconds.
		mScheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		mScheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_topic:
			clickTopic();
			break;
		default:
			break;
		}
	}

	private void clickTopic() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AlbumListVideoActivity.class);
		startActivity(intent);
	}
}

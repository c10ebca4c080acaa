/*
 * Shows a paged list of pictures under a banner that auto-scrolls through up to three pictures,
 * with pull-to-refresh, load-more and favourite toggles. Every request goes through exeRequest
 * with an integer id. The shared interactive callback builds the POST in doInBackground and sends
 * each reply on in onPostExecute: the list goes to updateList, favourite states go to
 * updateCollectState, and add or remove replies set the flag on collectItem's item. pageNum and
 * isRefresh are shared by the refresh handler, the scroll handler and the reply path. updateList
 * builds favourIds from the loaded ids, and onResume sends them again to sync favourite flags. An
 * executor started in onStart posts a message every 6 seconds that moves the banner on, and onStop
 * shuts it down.
 */
package com.fenrotia.resource.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenrotia.resource.ui.ItemRequest;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.ResourcePictureAdapter;
import com.fenrotia.resource.adapter.ViewPagerAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListPic;
import com.fenrotia.resource.jsonbean.MainListPicResult;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VideoHeadPicData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.ui.album.AlbumListPicActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.FlowIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 图片素材-- 全部Pager
 * 
 */
public class ResourcePictureAllFragment extends BaseNewFragment implements View.OnClickListener{
	private static final String TAG_LIST = ResourcePictureAllFragment.class.getName();
	private PtrClassicFrameLayout mPtrFrame;
	private ListView listView;
	private List<MainListPic> mDatas;
	private List<VideoHeadPicData> mVideoHeadPicDatas;
	
	private TextView tv_unresult;
	private ResourcePictureAdapter mResourcePictureAdapter;
	
	 //顶部头文件
	private View headview;
    private ViewPager vPager = null;
    private FlowIndicator indicatorView;
    private Button bt_topic;
    private TextView tv_picNum;
    private RelativeLayout rl_num;
    
    private ScheduledExecutorService mScheduledExecutorService;
    
    private LoadingFooter mLoadingFooter;
    /**
     * The 1-based page sent as "page" in the list request. Each page is asked for 8 items.
     */
    private int pageNum = 1;
    /**
     * True while a list request is in flight, but only set when hasInternet() reports a
     * connection. It blocks both a second pull-to-refresh and load-more until updateList or a
     * failed list reply clears it.
     */
    private boolean isRefresh = false;
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		initListener();
		initData();
	}
	/**
	 * The header and footer are added here, before initData sets the adapter, which older ListView
	 * versions require. Both count as items in the totalItemCount that the scroll listener sees.
	 */
	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.listView);
		
		headview = View.inflate(getActivity(), R.layout.viewpager_videolist, null);
		vPager = (ViewPager) headview.findViewById(R.id.vPager);
		indicatorView = (FlowIndicator) headview.findViewById(R.id.indicatView);
		bt_topic = (Button) headview.findViewById(R.id.bt_topic);
		tv_picNum = (TextView) headview.findViewById(R.id.tv_picNum);
		rl_num = (RelativeLayout) headview.findViewById(R.id.rl_num);
		// Shows the row holding tv_picNum, which updateList fills with the server's total count.
		rl_num.setVisibility(View.VISIBLE);
		listView.addHeaderView(headview);
		
		
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.venvy_Original_fragment_not_result));
		
		mLoadingFooter = new LoadingFooter(getActivity());//加载更多栏
		listView.addFooterView(mLoadingFooter.getView());
	}

	/**
	 * Advances pageNum before the request when online, so the server is asked for the next page of
	 * 8. If that request fails, pageNum is stepped back.
	 */
	private void loadingNext(){
		if (hasInternet()) {//有网，就直接刷新
			isRefresh = true;
			pageNum++;
		}
		// The footer is set to Loading even when offline. The reply path then sets it back to Idle
		// through onListRequestFailed.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}
	/**
	 * Rolls pageNum back only when isRefresh shows that loadingNext incremented it. The > 1 guard
	 * keeps it at page 1, for example when a failed request came from firstLoading. For example, a
	 * failed request for page 3 leaves pageNum at 2, so the next scroll asks for page 3 again.
	 */
	private void onListRequestFailed() {
		if (isRefresh && pageNum > 1) {
			pageNum--;
		}
		isRefresh = false;
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}
	/**
	 * Resetting the footer to Idle lets load-more fire again after an earlier TheEnd. The request
	 * is sent even offline, and its empty reply goes through the failure path.
	 */
	private void firstLoading(){
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {//有网，就直接刷新
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);//第一次刷新进行了访问网络
	}
	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);
		bt_topic.setOnClickListener(this);
	}

	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 下拉刷新 做你的业务处理
				if (!isRefresh) {
					firstLoading();
					// Offline, the header closes at once instead of waiting for the reply.
					if (!hasInternet()) {//断网时直接结束刷新
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				}else{
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// These are cached from onScroll because onScrollStateChanged gets no positions.
			int lastIndex = 0;
			int totalItemCount = 0;
			// 上拉加载更多
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚到底部且没有在加载时，加载下一页
				if (!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle ) {
					// Loads the next page when the last visible position reaches the end of the
					// list. For example, 8 rows plus header and footer make 10 items, and
					// firstVisibleItem 6 with 4 visible gives lastIndex 10 >= 10.
					if (lastIndex >= totalItemCount && totalItemCount != 0&& totalItemCount != mDatas.size() && mDatas.size() > 0 && mResourcePictureAdapter.getCount() > 0) {
						loadingNext();
					}
				}else{
					//点到头的时候
					if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet && !mLoadingFooter.getView().isShown()) {
		    			mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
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
		// 阻尼系数, 越大，感觉下拉时越吃力
		mPtrFrame.setResistance(1.7f);
		// 触发刷新时移动的位置比例
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹延时, 回弹到刷新高度所用时间
		mPtrFrame.setDurationToClose(200);
		// 头部回弹时间
		mPtrFrame.setDurationToCloseHeader(1000);
		// 刷新是保持头部
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// 横向移动时不触发刷新
		mPtrFrame.disableWhenHorizontalMove(true);
		// 刷新时拦截触摸事件
		mPtrFrame.setInterceptEventWhileWorking(true);
		mDatas = new ArrayList<MainListPic>();
		mResourcePictureAdapter = new ResourcePictureAdapter(getActivity(), mDatas, new ResourcePictureAdapter.CallBackListener() {
			@Override
			public void clickAddCollect(int position) {
				// Add (1) and remove (2) hand the row's MainListPic and collectItem to
				// ItemRequest. A successful reply sets the flag on collectItem's item rather than
				// looking the row up again by position.
				exeRequest(1, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem));
			}
			@Override
			public void clickCancelCollect(int position) {
				exeRequest(2, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem));
			}
			@Override
			public void clickItem(int position) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PictureDetailActivity.class);
				// The picture id goes under the same extra key that banner clicks use in
				// updateVideoPic.
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mDatas.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setAdapter(mResourcePictureAdapter);

		// 加载数据
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}
	
	/**
	 * 更新列表
	 * @param obj
	 */
	private void updateList(JsonObject obj){
		// The list comes from the "querry" object of the reply.
		MainListPicResult mMainListPicResult = JsonUtils.fromJson(obj.getAsJsonObject("querry").toString(), new TypeToken<MainListPicResult>() {});
		List<MainListPic> listtemp = mMainListPicResult.getData();
		// On page 1, up to three leading items become banner pages and are dropped from the list.
		// For example, 8 returned items give 3 banner pages and 5 rows. 2 returned items give 2
		// banner pages and no rows, so tv_unresult is shown because mDatas was just cleared.
		if (pageNum == 1) {//第一次刷新列表的时候，前3项放到顶部轮播
			mDatas.clear();
			mResourcePictureAdapter.notifyDataSetChanged();
			// Cleared so that onResume does not re-query ids from the list that is being replaced.
			favourIds = null;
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
			tv_picNum.setText("("+mMainListPicResult.getCount()+")");
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// An empty page after earlier rows sets the footer to TheEnd. Because it is no longer
		// Idle, scrolling stops triggering load-more until firstLoading resets it.
		if (listtemp.size() == 0 && mDatas.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(),"没有更多数据", 1900 );
		}else if (listtemp.size() == 0 && mDatas.size() == 0) {
			tv_unresult.setVisibility(View.VISIBLE);
		}else{
			mDatas.addAll(listtemp);
			mResourcePictureAdapter.notifyDataSetChanged();
			int index = 0;//从第几个开始拼接
			// Builds a comma-separated id list in mDatas order, which updateCollectState's index
			// matching depends on. For example, page 1 with ids a,b gives "a,b", and a next page
			// with c,d makes it "a,b,c,d".
			if (pageNum == 1) {//获得收藏情况--需要留id
				favourIds = listtemp.get(0).getId();//初始化favourIds
				index = 1;//第一项已放入favourIds
			}
			for (int i = index; i < listtemp.size(); i++) {//按顺序排列
				favourIds += ","+listtemp.get(i).getId();//完成favourIds
			}
		}
		// This is the only place where isRefresh is cleared on success. Failures clear it in
		// onListRequestFailed.
		isRefresh = false;
	}
	
	private String favourIds;//查询收藏状态用的图片id列表
	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-queries favourite states with id 3, but only once a first page has filled
		// favourIds.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(3, favourIds, interactive);
		}
	}
	/**
	 * Matches states to rows by index, not by id, so the reply must be in the same order; rows
	 * past the shorter of the two keep their state.
	 */
	private void updateCollectState(JsonObject obj){
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>(){});
		boolean isChange = false;
		for (int i = 0; i < mDatas.size() && i < listtemp.size(); i++) {
			// The adapter is notified only when at least one flag differs, so an unchanged reply
			// causes no redraw.
			if (!listtemp.get(i).getFavourited().equals(mDatas.get(i).getFavourite())) {
				mDatas.get(i).setFavourite(listtemp.get(i).getFavourited());
				isChange = true;
			}
		}
		if (isChange) {
			mResourcePictureAdapter.notifyDataSetChanged();
		}
	}
	private void updateVideoPic(List<MainListPic> mMainListPics){
		mVideoHeadPicDatas = new ArrayList<VideoHeadPicData>();
		int max = 3;
		// The banner shows at most three pages, fewer when the page-1 reply is shorter.
		if (mMainListPics.size() < 3) {
			max = mMainListPics.size();
		}
		for (int i = 0; i < max; i++) {
			VideoHeadPicData mVideoHeadPicData = new VideoHeadPicData();
			mVideoHeadPicData.setTypeid(mMainListPics.get(i).getId());
			mVideoHeadPicData.setUrl(mMainListPics.get(i).getUrl());
			mVideoHeadPicData.setName(mMainListPics.get(i).getTitle());
			mVideoHeadPicDatas.add(mVideoHeadPicData);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), mVideoHeadPicDatas,2, new ViewPagerAdapter.CallBackListener() {
			@Override
			public void clickList(int position) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PictureDetailActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mVideoHeadPicDatas.get(position).getTypeid());
				startActivity(intent);
			}
		});
		// A single banner page has no dot indicator.
		if (mVideoHeadPicDatas.size() == 1) {//只有一个页面时，隐藏包点
			indicatorView.setVisibility(View.GONE);
		}
		indicatorView.setCount(mVideoHeadPicDatas.size());
		indicatorView.setSeletion(0);
		vPager.setAdapter(adapter);
		//让ViewPager开始的地方不是第一页，而是中间页
		vPager.setCurrentItem(mVideoHeadPicDatas.size()* 100);//设置页面的滑动
		//直接设置监听到（indicatatorView）
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    if (mVideoHeadPicDatas!= null) {
                        // Maps the pager position onto a banner index. For example, position 301
                        // with 3 pages gives index 1. A zero-size list would make % throw
                        // ArithmeticException, which the catch logs.
                        int index = position % mVideoHeadPicDatas.size();
                        indicatorView.setSeletion(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}
	
	/**
	 * Message 1 moves the banner forward one page. It runs on the looper of the thread that
	 * created the handler, not on the executor thread.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                int index = vPager.getCurrentItem() + 1;
                vPager.setCurrentItem(index);
                break;
            }
        }
    };
	/**
	 * Runs on the executor thread and only posts message 1, leaving the ViewPager change to the
	 * handler.
	 */
	private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (vPager) {
                handler.sendEmptyMessage(1);
            }
        }
    }
	@Override
	public void onStart() {
		// A new executor is made on every start because a shut-down executor cannot be scheduled
		// again. The first tick comes after 6 seconds.
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 6, 6, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	public void onStop() {
        // Stops further banner ticks while the fragment is not visible.
        mScheduledExecutorService.shutdown();
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unresult:
			// Tapping the empty-result text reloads from page 1 with the progress dialog shown.
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		case R.id.bt_topic:
			clickTopic();
			break;
		}
	}
	private void clickTopic(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), AlbumListPicActivity.class);//——跳转到图片专辑列表
		startActivity(intent);
	}
	/** The item of the collect request whose reply is being handled. */
	private final AtomicReference<MainListPic> collectItem = new AtomicReference<MainListPic>();

	/**
	 * One instance serves all request ids. 0 is the list, 1 adds a favourite, 2 removes one, 3
	 * fetches states. Ids 1 and 2 come through ItemRequest, with their row's item.
	 */
	Interactive interactive = new Interactive() {
		
		@Override
		public void onPreExecute(int id) {
		}
		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			// uid is read from preferences with a null default, and count is fixed at 8 per page.
			if (id == 0) {//获取列表--不用位置
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("page", pageNum+"");
				params.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SYPIC"), params,null,"UTF-8");
				Log.i("myLog", "图片素材--首页"+reString);
			}else if (id == 1) {//添加收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				// Expects arg0 to be the row's MainListPic, and scid is its id. Type "1" is sent
				// with ids 1, 2 and 3.
				params.put("scid", ((MainListPic) arg0).getId());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyCollect"), params,null,"UTF-8");
				Log.i("myLog", "收藏图片"+reString);
			}else if (id == 2) {//删除收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", ((MainListPic) arg0).getId());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), params,null,"UTF-8");
				Log.i("myLog", "删除收藏--图片：：："+reString);
			}else if (id == 3) {//获得收藏状态
				// arg0 is the favourIds string, such as "a,b,c".
				String ids = arg0.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params,null,"UTF-8");
				Log.i("myLog", "获得收藏状态：：："+reString);
			}
			// An id other than 0 to 3 returns null, which onPostExecute treats as an empty result.
			return reString;
		}
		@Override
		public void onPostExecute(Object result, int id) {
			// Called for every reply, including collect and state replies, so any open pull header
			// closes.
			mPtrFrame.refreshComplete();
			// On an empty result, a list failure restores pageNum and the footer. A failed add or
			// remove redraws rows from their unchanged favourite flags.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
				if (id == 0) {
					onListRequestFailed();
				}
				if (id == 1 || id == 2) {
					mResourcePictureAdapter.notifyDataSetChanged();
				}
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// A reply that is not a JSON object makes getAsJsonObject throw.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 means the server refused. Its content is shown as a toast and handled
				// like an empty result.
				if (res.getResult() == 0) {
					ToastCustom.showToast(getActivity(),res.getContent(), 1900 );
					if (id == 0) {
						onListRequestFailed();
					}
					if (id == 1 || id == 2) {
						mResourcePictureAdapter.notifyDataSetChanged();
					}
				}else if (res.getResult() == 1) {
					if (id == 0) {//刷新列表
						updateList(obj);
					}else if (id == 1) {//添加收藏
						// Only the item's flag changes here, and the rows are not notified in this
						// branch.
						collectItem.get().setFavourite("1");
					}else if (id == 2) {//取消收藏
						collectItem.get().setFavourite("0");
					}else if (id == 3) {
						updateCollectState(obj);//更新收藏图标状态
					}
				}
			DialogUtils.DismissProgressDialog();
			}
		}
		@Override
		public void onCancelled(int id) {
		}
	};
}

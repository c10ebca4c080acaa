/*
 * Shows a paged list of pictures related to the equipment id and scid passed in the starting
 * intent. It offers pull-to-refresh, loads more on scroll, and gives each row buttons to add or
 * cancel a favourite. Every network call goes through exeRequest with an integer id that selects
 * the work in the shared interactive handler: 0 loads a list page, 1 adds a favourite, 2 cancels
 * one, and 3 re-reads favourite states. Page loads share pageNum, isRefresh and the footer state:
 * a load sets isRefresh when online, and updateList or onListRequestFailed clears it and sets the
 * footer back to Idle. Loaded ids are joined into favourIds so that onResume can refresh the
 * favourite flags of every shown row.
 */
package com.fenrotia.resource.ui.picture;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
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
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The activity is its own click listener only so that the empty-result text can retry the first
 * load.
 */
public class ResourceRelatedPicActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra keys for the equipment id and scid, which initData reads and every list request
	 * sends.
	 */
	public final static String EQUIPMENT_ID="com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.equipment_id";
	public final static String SC_ID="com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.sc_id";
	
	private PtrClassicFrameLayout mPtrFrame;
	private ListView listView;
	private ResourcePictureAdapter mRelatedPicAdapter;
	
	private LoadingFooter mLoadingFooter;
	private List<MainListPic> mDatas;
	/**
	 * One-based page number sent as "page". firstLoading resets it to 1 and loadingNext moves it
	 * forward.
	 */
	private int pageNum = 1;
	
	/**
	 * Set only when a network is available, so an offline attempt never blocks later loads.
	 */
	private boolean isRefresh = false; // 是否正在刷新
	
	private String equipmentid;
	private String scId;
	
	private String favourIds;	//查询收藏状态的id字符串
	private int clickPosition = -1;	//点击的位置
	
	private TextView tv_unresult;	//未找到信息
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}
	
	private void initView() {
		setTitleString(getResources().getString(R.string.related_pic_title));
		
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) findViewById(R.id.listView);
		tv_unresult = (TextView) findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.related_pic_not_result));
		
		mLoadingFooter = new LoadingFooter(this);
		listView.addFooterView(mLoadingFooter.getView());
	}
	
	/******加载下一页******/
	private void loadingNext(){
		if (hasInternet()) {
			isRefresh = true;
			// pageNum is advanced before the request, and it is rolled back if the request fails.
			pageNum++;
		}
		// While the footer shows Loading, onScrollStateChanged asks for no further page until the
		// footer returns to Idle.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		
		exeRequest(0, null, interactive);
	}
	
	/******第一次加载数据******/
	private void firstLoading(){
		// pageNum goes back to 1 so that updateList clears the old rows before adding new ones.
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		
		pageNum = 1;
		exeRequest(0, null, interactive);
	}
	
	private void initListener() {
		initRefresh();
		
		tv_unresult.setOnClickListener(this);
	}
	
	/******下拉刷新监听******/
	private void initRefresh(){
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A new first-page load starts only when none is running. Otherwise the header
				// closes at once and the running load goes on.
				if (isRefresh == false) {
					firstLoading();
					
					// Offline, isRefresh was never set, so the header is closed here instead of
					// waiting for a reply.
					if (!hasInternet()) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				}else {
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int lastIndex = 0;// 当前页面可见item中最后一个item在adapter的索引
			int totalItemCount = 0;// item的总数量

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (isRefresh == false && mLoadingFooter.getState() == LoadingFooter.State.Idle) {
					if (lastIndex >= totalItemCount && totalItemCount != 0) {
						// The footer is counted in totalItemCount, so the count differs from
						// mDatas.size() once rows exist. With 8 rows the list has 9 items; showing
						// items 3 to 8, the last being the footer, gives lastIndex 3+6=9 >= 9,
						// which loads page 2.
						if (totalItemCount != mDatas.size() && mDatas.size() > 0&&mRelatedPicAdapter.getCount()>0) {
							loadingNext();
						}
					}
				}else if(mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet){
					// After a network error the footer stays in InvalidateNet until it scrolls out
					// of view. Setting it back to Idle then lets the next scroll try again.
					if (!mLoadingFooter.getView().isShown()) {
						mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
				}
			}

			// 滚动事件监听：firstVisibleItem 当前第一个可见的item的索引值，visibleItemCount 当前一页中可见的item项数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				/******当前页面可见item中最后一个item的索引******/
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
	}
	
	private void initData() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f); // 阻尼值
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); // 触发刷新时移动的位置比例
		mPtrFrame.setDurationToClose(200); // 回弹延时
		mPtrFrame.setDurationToCloseHeader(1000); // 头部回弹时间
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// mDatas is the list the adapter draws from, so later changes only need
		// notifyDataSetChanged.
		mDatas = new ArrayList<MainListPic>();
		mRelatedPicAdapter = new ResourcePictureAdapter(this, mDatas, 
				new ResourcePictureAdapter.CallBackListener() {
					
					@Override
					public void clickAddCollect(int position) {
						// Id 1 adds the row's picture to favourites. The row's flag becomes "1"
						// only after the server replies with result 1.
						exeRequest(1, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem));
					}
					
					@Override
					public void clickCancelCollect(int position) {
						// Id 2 cancels the favourite. The flag becomes "0" only on a result 1
						// reply.
						exeRequest(2, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem));
					}
					
					@Override
					public void clickItem(int position) {
						clickPosition = position;
						Intent intent = new Intent();
						intent.setClass(ResourceRelatedPicActivity.this, PictureDetailActivity.class);
						// Only the picture id is passed. clickPosition records which row was
						// opened.
						intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mDatas.get(position).getId());
						startActivity(intent);
					}
				});
		listView.setAdapter(mRelatedPicAdapter);
		
		equipmentid=getIntent().getStringExtra(EQUIPMENT_ID);
		scId=getIntent().getStringExtra(SC_ID);
		
		// The progress dialog is dismissed in onPostExecute once the reply has been handled.
		DialogUtils.startProgressDialog(this);
		firstLoading();
	}

	
	/** The item of the collect request whose reply is being handled. */
	private final AtomicReference<MainListPic> collectItem = new AtomicReference<MainListPic>();

	/******网络请求******/
	Interactive interactive = new Interactive() {
		// Add and cancel requests (ids 1 and 2) come through ItemRequest, with their row's
		// item.
		
		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object arg, int id) {
			// Runs the request chosen by id and returns the raw reply text. Any other id returns
			// null.
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("equipment_id", equipmentid);
				params.put("scid", scId);
				params.put("page", pageNum + "");
				// Pages hold 8 pictures. uid comes from shared preferences and falls back to the
				// null default when not stored.
				params.put("count", "8");
				
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
	
				/******访问请求******/
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("XGPic"), params, null,
						"UTF-8");
				Log.i("myLog", "图片相关图片"+reString);
			}else if(id == 1){	//添加收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				// For ids 1 and 2, arg is the row's MainListPic. Every favourite call on this
				// screen sends "type" 1.
				params.put("scid", ((MainListPic) arg).getId());
				params.put("type", "1");
				
				/******访问请求******/
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("AddMyCollect"), params, null,
						"UTF-8");
				Log.i("myLog", "收藏图片"+reString);
			}else if(id == 2){	//取消收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", ((MainListPic) arg).getId());
				params.put("type", "1");
				
				/******访问请求******/
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("DelMyCollect"), params, null,
						"UTF-8");
				Log.i("myLog", "删除收藏--图片：：："+reString);
			}else if(id == 3){	//获得收藏状态
				// For id 3, arg is the comma-joined favourIds string passed by onResume.
				String ids = arg.toString();
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "1");
				
				/******访问请求******/
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("favourites"), params, null,
						"UTF-8");
				Log.i("myLog", "获得收藏状态：：："+reString);
			}
			
			return reString;
		}

		@Override
		public void onCancelled(int id) {
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// The refresh header is closed for every reply, including favourite calls, so a pull
			// never stays open.
			mPtrFrame.refreshComplete();
			
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
				
				// With no reply, a favourite row is redrawn from its unchanged flag, and a failed
				// list load rolls back its page and flags.
				if (id == 1 || id == 2) {
					mRelatedPicAdapter.notifyDataSetChanged();
				} else if (id == 0) {
					onListRequestFailed();
				}
			}else {
				OneResult oneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser jsonParser = new JsonParser();
				// The parsed object is kept because updateList and updateCollectState read its
				// "querry" array.
				JsonObject jsonObject = jsonParser.parse(result.toString()).getAsJsonObject();
				oneResult = gson.fromJson(jsonObject, OneResult.class);

				// Result 0 is a server refusal: its content is shown as a toast and it is
				// otherwise handled like an empty reply.
				if (oneResult.getResult() == 0) {
					ToastCustom.showToast(ResourceRelatedPicActivity.this,
							oneResult.getContent(), 1900);

					if (id == 1 || id == 2) {
						mRelatedPicAdapter.notifyDataSetChanged();
					} else if (id == 0) {
						onListRequestFailed();
					}
				} else if (oneResult.getResult() == 1) {

					if (id == 0) {
						updateList(jsonObject);
					}else if(id == 1){	//收藏
						collectItem.get().setFavourite("1");
					}else if(id == 2){	//取消收藏
						collectItem.get().setFavourite("0");
					}else if(id == 3){	//获得收藏状态
						updateCollectState(jsonObject);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
			
		}
	};
	
	/******更新列表******/
	private void updateList(JsonObject obj) {
		List<MainListPic> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<MainListPic>>() {
				});

		// A first page replaces the rows, so a pull-to-refresh does not duplicate them.
		if (pageNum == 1) {
			mDatas.clear();
		}

		/******新加载的数据页******/
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// An empty later page puts the footer in TheEnd, and since load-more needs Idle, no
		// further pages are asked for.
		if(listtemp.size()==0 && mDatas.size() != 0){
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(ResourceRelatedPicActivity.this,
					"没有更多数据", 1900);
		}else if(listtemp.size()==0 && mDatas.size()==0){
			tv_unresult.setVisibility(View.VISIBLE);
			mRelatedPicAdapter.notifyDataSetChanged();
			favourIds = null;
		}else {
			mDatas.addAll(listtemp);
			mRelatedPicAdapter.notifyDataSetChanged();
			
			// favourIds grows across pages and matches the row order in mDatas. Ids a, b, c on
			// page 1 give "a,b,c", and d, e on page 2 then make "a,b,c,d,e".
			int index = 0;
			if (pageNum == 1) {
				favourIds = listtemp.get(0).getId();
				index = 1;
			}
			for (int i = index; i < listtemp.size(); i++) {
				favourIds = favourIds + "," + listtemp.get(i).getId();
			}
		}
		// A successful list reply clears isRefresh here. A failed reply clears it in
		// onListRequestFailed.
		isRefresh = false;
	}
	
	/******列表请求失败后恢复状态******/
	private void onListRequestFailed() {
		// Undoes the advance made by loadingNext so that the same page is asked for again. Page 1
		// never goes below 1.
		if (pageNum > 1) {
			pageNum--;
		}
		isRefresh = false;
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads favourite states each time the screen returns, for example from
		// PictureDetailActivity, so the rows show current flags.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(3,favourIds,interactive);
		}
	}
	
	/******修改收藏状态******/
	private void updateCollectState(JsonObject obj){
		List<CollectState> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),new TypeToken<List<CollectState>>() {
				});
		
		// The adapter is redrawn only when at least one flag differs.
		boolean isChange = false;
		for (int i = 0; i < listtemp.size() && i < mDatas.size(); i++) {
			// Entries are matched to mDatas by index, not by id, so this assumes the server
			// returns states in the same order as favourIds; rows past the shorter of the two keep
			// their state.
			if (!listtemp.get(i).getFavourited().equals(mDatas.get(i).getFavourite())) {
				mDatas.get(i).setFavourite(listtemp.get(i).getFavourited());
				isChange = true;
			}
		}
		
		if (isChange) {
			mRelatedPicAdapter.notifyDataSetChanged();
		}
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
		// The empty-result text is the only view registered here, and a tap on it reloads the
		// first page with the progress dialog.
		switch (v.getId()) {
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(this);
			firstLoading();
			break;

		default:
			break;
		}
	}
	
}

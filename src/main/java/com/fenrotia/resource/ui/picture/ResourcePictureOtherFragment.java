/*
 * Shows one category of pictures, chosen by the typeId argument, as a paged list with
 * pull-to-refresh at the top and load-more when scrolling reaches the footer. Every network call
 * goes through exeRequest with the shared interactive callback, keyed by id: 0 fetches a page of
 * eight, 1 and 2 add or remove a favourite for one row, and 3 fetches favourite states for all
 * loaded ids. The isRefresh flag, pageNum and the footer state together decide which loads may
 * start. List replies rebuild favourIds, which onResume sends back to resync favourite marks.
 */
package com.fenrotia.resource.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenrotia.resource.ui.ItemRequest;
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
import com.fenrotia.resource.adapter.ResourcePictureAdapter;
import com.fenrotia.resource.adapter.ResourcePictureAdapter.CallBackListener;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListPic;
import com.fenrotia.resource.jsonbean.MainListPicResult;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ResourcePictureOtherFragment extends BaseNewFragment implements OnClickListener {
	private PtrClassicFrameLayout mPtrFrame;
	private List<MainListPic> mDatas;
	private ResourcePictureAdapter mResourcePictureAdapter;
	/**
	 * Page last requested, starting at 1; raised before a load-more and lowered again if that load
	 * fails, so the failed page is asked for again.
	 */
	private int pageNum = 1;
	private boolean isRefresh = false;
	private ListView listView;
	private LoadingFooter mLoadingFooter;// 底部加载更多布局
	/**
	 * Read from the arguments in onMyViewCreated and sent as the type of each list request.
	 */
	private String typeId;
	private TextView tv_unresult;//无数据显示
	
	/** Kept for the system, which brings the page back with the arguments set below. */
	public ResourcePictureOtherFragment() {
	}

	/**
	 * Stores typeId in the arguments rather than in a field, so it is still there when the system
	 * rebuilds the fragment through the empty constructor.
	 */
	public ResourcePictureOtherFragment(String typeId) {
		Bundle args = new Bundle();
		args.putString("typeId", typeId);
		setArguments(args);
	}
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		typeId = getArguments().getString("typeId");
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.listView);
		tv_unresult= (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.picture_detail_not_result));
		mLoadingFooter = new LoadingFooter(getActivity());
		// The footer is added here, before setAdapter runs in initData, so it counts in the list's
		// item total that the scroll listener compares against.
		listView.addFooterView(mLoadingFooter.getView());
	}

	/** 加载更多 */
	private void loadingNext() {
		if(hasInternet()){
			// isRefresh marks a request in flight and blocks further load-more and pull refresh;
			// it is set only with a connection and cleared in updateList or onListRequestFailed.
			isRefresh = true;
			pageNum++;
		}
		// The footer shows Loading even offline; in that case the request goes out with the
		// unchanged page number.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	private void onListRequestFailed() {
		// Clearing the flag and moving the footer from Loading back to Idle lets the scroll
		// listener start another load-more.
		isRefresh = false;
		if (mLoadingFooter.getState() == State.Loading) {
			mLoadingFooter.setState(State.Idle);
		}
		// Undoes loadingNext's increment but never goes below the first page; for example, a
		// failed page 3 leaves pageNum at 2, so the next scroll asks for 3 again.
		if (pageNum > 1) {
			pageNum--;
		}
	}

	/** 刷新 */
	private void firstLoading() {
		tv_unresult.setVisibility(View.GONE);
		if(hasInternet()){
			isRefresh = true;
		}
		// Idle also clears a TheEnd footer left over from an earlier end of data.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/** initRefresh:(初始化Refresh相关信息). <br/> 
	 */
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull while a load is running only closes the header, so two list requests
				// don't overlap.
				if (!isRefresh) {
					firstLoading();
					// Without a connection isRefresh was never set, so the header is closed at
					// once instead of waiting for onPostExecute.
					if (!hasInternet()) {
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				} else {
					mPtrFrame.refreshComplete();// 刷新完成
				}
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			// Both are updated by onScroll and read when scrolling stops.
			int lastIndex = 0;
			int totalItemCount = 0;
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isRefresh && mLoadingFooter.getState() == State.Idle) {
					// 判断内容是否到底，去加载更多
					if (lastIndex >= totalItemCount) {
						// The list total includes the footer, so with 8 rows it is 9; when the
						// last visible position, for example first visible 5 plus 4 visible = 9,
						// reaches it, the next page loads.
						if (totalItemCount != 0 && totalItemCount != mDatas.size()) {
							// With no rows the total is 1, the footer alone, which passes the
							// checks above; this check stops a load-more on an empty list.
							if (mDatas.size() > 0 && mResourcePictureAdapter.getCount() > 0) {
								loadingNext();
							}
						}
					}
				} else {
					// 网络出错提示不可见时，恢复底部为空闲状态
					if (mLoadingFooter.getState() == State.InvalidateNet && !mLoadingFooter.getView().isShown())
						mLoadingFooter.setState(State.Idle);
				}
			}
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// One past the last visible position, compared with the total when scrolling
				// stops.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
	}

	private void initData() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// 设置下拉刷新样式参数
		mPtrFrame.setResistance(1.7f);// 设置下拉刷新阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 设置下拉刷新触发点，即刷新Header高度的1.2倍
		mPtrFrame.setDurationToClose(200);// 设置刷新完成重置动画时间
		mPtrFrame.setDurationToCloseHeader(1000);// 设置刷新完成后，刷新Header回弹持续时间
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setInterceptEventWhileWorking(true);// 刷新时拦截事件
		// The fragment edits this list and the adapter is built with it; each edit is followed by
		// notifyDataSetChanged.
		mDatas = new ArrayList<MainListPic>();
		mResourcePictureAdapter = new ResourcePictureAdapter(getActivity(), mDatas, new CallBackListener() {
			@Override public void clickAddCollect(int position) {
				// The position picks the row's item for the request; collectItem is handed over as
				// well and is read in onPostExecute to set that item's favourite flag.
				exeRequest(1, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem)); // 收藏
			}
			@Override public void clickCancelCollect(int position) {
				exeRequest(2, position, new ItemRequest<MainListPic>(interactive, mDatas.get(position), collectItem));// 取消收藏
			}
			@Override
			public void clickItem(int position) {
				Intent intent=new Intent();//进入图片详情页
				intent.setClass(getActivity(), PictureDetailActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mDatas.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setAdapter(mResourcePictureAdapter);
		// The progress dialog is closed in onPostExecute, on both the empty and the parsed reply
		// paths.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}
	
	/** The item of the collect request whose reply is being handled. */
	private final AtomicReference<MainListPic> collectItem = new AtomicReference<MainListPic>();

	Interactive interactive = new Interactive() {
		// Collect and cancel requests (ids 1 and 2) come through ItemRequest, with their row's
		// item.
		@Override public void onPreExecute(int id) {}
		// Runs the network call for the given id and returns the raw reply text, or null for any
		// other id.
		@Override public Object doInBackground(Object argument, int id) {
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				// The user id comes from preferences, with null as the default.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("type", typeId);
				params.put("page", pageNum + "");
				// Each page holds eight pictures.
				params.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SYPIC"), params, null, "UTF-8");
				Log.i("myLog", "图片素材--其他"+reString);
			} else if (id == 1) { // 收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", ((MainListPic) argument).getId());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyCollect"), params, null, "UTF-8");
				Log.i("myLog", "收藏图片" + reString);
			} else if (id == 2) {// 取消收藏
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", ((MainListPic) argument).getId());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), params, null, "UTF-8");
				Log.i("myLog", "删除收藏--图片：：：" + reString);
			} else if (id == 3) {// 取得收藏状态
				// For id 3 the argument is the comma-joined favourIds string.
				String ids = argument.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params, null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}
		@Override public void onPostExecute(Object result, int id) {
			// Called for every reply so that a pull header never stays open.
			mPtrFrame.refreshComplete();// 刷新完成
			// An empty reply counts as a failure: collect rows are redrawn with their unchanged
			// favourite flag, and a failed list load is rolled back.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
				if (id == 1 || id == 2) {
					mResourcePictureAdapter.notifyDataSetChanged();
				} else if (id == 0) {
					onListRequestFailed();
				}
			} else {
				OneResult mOneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The status and the payload come from one parsed object; result 0 is a failure
				// whose content is shown as a toast, 1 is success, and any other value changes
				// nothing but still closes the dialog.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				mOneResult = gson.fromJson(obj, OneResult.class);
				if (mOneResult.getResult() == 0) {
					ToastCustom.showToast(getActivity(), mOneResult.getContent(), 1900);
					if (id == 1 || id == 2) {
						mResourcePictureAdapter.notifyDataSetChanged();
					} else if (id == 0) {
						onListRequestFailed();
					}
				} else if (mOneResult.getResult() == 1) {
					if (id == 0) {
						updateList(obj);
					} else if (id == 1) {
						// The flag is set on the item of the request, to 1 when added and to 0
						// when removed.
						collectItem.get().setFavourite("1");
					} else if (id == 2) {
						collectItem.get().setFavourite("0");
					} else if (id == 3) {
						updateCollectState(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}
		@Override public void onCancelled(int id) {}
	};

	private void updateList(JsonObject obj) { // 更新图片列表信息
		// Here querry is an object holding a data list, while the id 3 reply carries querry as an
		// array.
		MainListPicResult mMainListPicResult = JsonUtils.fromJson(obj.getAsJsonObject("querry").toString(), new TypeToken<MainListPicResult>() {});
		List<MainListPic> listtemp = mMainListPicResult.getData();
		// A first page replaces the list and drops the old favourIds, which is rebuilt below.
		if (pageNum == 1) {
			mDatas.clear();
			mResourcePictureAdapter.notifyDataSetChanged();
			favourIds = null;
		}
		mLoadingFooter.setState(State.Idle);
		// An empty page after earlier rows marks the end of data; an empty first result instead
		// shows the no-result text, which reloads when tapped.
		if (listtemp.size() == 0 && mDatas.size() != 0) {
			mLoadingFooter.setState(State.TheEnd);// 没有更多数据
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		} else if (listtemp.size() ==0 && mDatas.size() ==0) {
			// 显示无数据界面
			tv_unresult.setVisibility(View.VISIBLE);
		}else {
			mDatas.addAll(listtemp);
			mResourcePictureAdapter.notifyDataSetChanged();
			// favourIds gains every id of the page, comma-joined: page 1 ids a, b, c give a,b,c,
			// and a page 2 of d, e makes it a,b,c,d,e. The first page starts from its first id, so
			// its loop begins at index 1.
			if (pageNum == 1) {
				favourIds = listtemp.get(0).getId();
			}
			int i = 1;
			if (pageNum == 1) {
				i = 1;
			} else {
				i = 0;
			}
			for (; i < listtemp.size(); i++) {
				favourIds = favourIds + "," + listtemp.get(i).getId();
			}
		}
		// Cleared on every successful list reply, letting pull and scroll loads start again.
		isRefresh = false;
	}

	private String favourIds;

	public void onResume() {
		super.onResume();
		// Re-reads favourite states each time the page comes back, so marks changed elsewhere
		// show; this is skipped while no ids have been collected.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(3, favourIds, interactive);
		}
	}

	private void updateCollectState(JsonObject obj) {// 更新收藏状态
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>() {});
		boolean isChange = false;
		for (int i = 0; i < mDatas.size() && i < listtemp.size(); i++) {
			// Relies on the reply array being in the same order as mDatas, since items are matched
			// by index, not by id; rows past the shorter of the two keep their state.
			if (!listtemp.get(i).getFavourited().equals(mDatas.get(i).getFavourite())) {
				mDatas.get(i).setFavourite( listtemp.get(i).getFavourited());
				isChange = true;
			}
		}
		// The list is redrawn only once, and only when at least one flag changed.
		if (isChange) {
			mResourcePictureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unresult:// 重新加载
			// Tapping the no-result text reloads from page 1 with the progress dialog, as on first
			// show.
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows the user's collected videos in a paged grid with pull-to-refresh and load-more on scroll,
 * and lets a row be deleted or opened in the player. All network work goes through the single
 * interactive callback, keyed by request id: 0 fetches a page of the list, 1 deletes one item, and
 * 2 re-checks the collect state of the ids held in favourIds. isRefresh blocks a second list load
 * while one is outstanding. pageNum is advanced before a load and rolled back on failure.
 * favourIds mirrors the list's video ids in order so onResume can drop rows that are no longer
 * collected.
 */
package com.fenrotia.resource.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.fenrotia.resource.adapter.CollectVideoAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CollectVideoFragment extends BaseNewFragment implements View.OnClickListener{
	private static final int INDEX = 1;
	/**
	 * One-based page number sent as "page"; firstLoading sets it to 1, loadingNext raises it and
	 * onListRequestFailed lowers it again.
	 */
	private int pageNum = 1;
	/**
	 * True while a list request is outstanding; it is set only when hasInternet() reports a
	 * connection and cleared once a list reply has been handled or has failed.
	 */
	private boolean isRefresh = false;
	private GridViewWithHeaderAndFooter gridview;
	private TextView tv_unresult;
	private List<CommonVideo> mListDatas;
	private CollectVideoAdapter mCollectVideoAdapter;
	/**
	 * Comma-joined scvideoid values of the rows in list order, e.g. "12,15,20", or null when the
	 * list is empty so onResume sends no state check.
	 */
	private String favourIds;
	private int clickPosition = -1;
	private LoadingFooter mLoadingFooter;
	private PtrClassicFrameLayout mPtrFrame;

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
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridview);
		mLoadingFooter = new LoadingFooter(getActivity());
		gridview.addFooterView(mLoadingFooter.getView());
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.collect_not_video));
	}

	private void initListener() {
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * Without a connection pageNum is not advanced and isRefresh stays false, so the request still
	 * goes out with the current page number; the footer shows Loading until the reply or
	 * onListRequestFailed resets it.
	 */
	private void loadingNext(){
		if (hasInternet()) {
			isRefresh = true;	
			pageNum ++;		
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(0, null, interactive);
	}

	/**
	 * Starting again at page 1 makes updateListData clear the old rows before adding the reply;
	 * the empty-state text is hidden while the load runs.
	 */
	private void firstLoading(){
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet()) {
			isRefresh = true;	
		} 
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	private void initRefresh(){
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull while a list load is running only closes the header; with no connection
				// the header is closed at once instead of waiting for a reply.
				if (!isRefresh) {
					firstLoading();
					if (!hasInternet()){
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				}else {
					mPtrFrame.refreshComplete();	
				}
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			int lastIndex = 0;
			int totalItemCount = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is skipped while a request runs or while the footer is in any state but
				// Idle, so a TheEnd footer set after an empty page stops further loads.
				if (!isRefresh && (mLoadingFooter.getState() == LoadingFooter.State.Idle)) {
					if (lastIndex >= totalItemCount && totalItemCount != 0 && totalItemCount != mListDatas.size() &&
							mListDatas.size() > 0 && mCollectVideoAdapter.getCount() > 0){
						//lastIndex大于等于总数，进行加载
						loadingNext();
					}
				}else if ((mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) && !mLoadingFooter.getView().isShown()) {
					mLoadingFooter.setState(LoadingFooter.State.Idle);
				}
			} 

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastIndex is one past the last visible position, e.g. first visible 4 with 6
				// visible gives 10, which counts as the end when the total is 10.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});

		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press only vibrates: wait 100 ms, vibrate 200 ms, and -1 means no repeat;
				// returning true consumes the long click.
				Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				long[] pattern = {100, 200};
				vibrator.vibrate(pattern, -1);
				return true;
			}
		});
	}

	private void initData(){
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setInterceptEventWhileWorking(true);
		mListDatas = new ArrayList<CommonVideo>();
		mCollectVideoAdapter = new CollectVideoAdapter(getActivity(),mListDatas, new CollectVideoAdapter.CallBackListener(){

			@Override
			public void delete(int position) {
				// The delete request carries the row's item and deleteItem, and the reply handler
				// removes deleteItem.get() from the list rather than using this position.
				exeRequest(1, position, new ItemRequest<CommonVideo>(interactive, mListDatas.get(position), deleteItem));
			}

			@Override
			public void clickList(int position) {
				clickPosition = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), VideoPlayActivity.class);
				// The player gets the video id and the image url under these full-name keys.
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id", mListDatas.get(position).getScvideoid());
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url", mListDatas.get(position).getUrl());
				startActivity(intent);
			}

		});

		gridview.setAdapter(mCollectVideoAdapter);
		// The progress dialog is dismissed in onPostExecute whether the reply is empty or not.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}

	private void updateListData(JsonObject obj){
		// Three outcomes: an empty page while rows are shown marks the end, an empty page with no
		// rows shows the empty state, and anything else is appended and its ids added to
		// favourIds.
		List<CommonVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonVideo>>(){});
		if (pageNum == 1) {
			mListDatas.clear();
		}
		if (listtemp.size() == 0 && mListDatas.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		}else if (listtemp.size() == 0 && mListDatas.size() == 0) {
			// Clearing favourIds here stops onResume from asking for states of an empty list.
			favourIds = null;
			mCollectVideoAdapter.notifyDataSetChanged();
			((CollectActivity)getActivity()).setRightTextHide(1);
			tv_unresult.setVisibility(View.VISIBLE);
		}else {
			((CollectActivity)getActivity()).setRightTextShow(1);
			mLoadingFooter.setState(LoadingFooter.State.Idle);
			mListDatas.addAll(listtemp);
			mCollectVideoAdapter.notifyDataSetChanged();

			// On page 1 the first id starts the string so there is no leading comma; later pages
			// append ",id", e.g. "3,5" plus a page [7, 9] gives "3,5,7,9".
			int index = 0;
			if (pageNum == 1) {
				favourIds = listtemp.get(0).getScvideoid();
				index = 1;
			}

			for (int i = index; i < listtemp.size(); i ++) {
				favourIds += "," + listtemp.get(i).getScvideoid();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment re-checks the collect states, so rows no longer collected,
		// for example after visiting the player, are removed.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(2, favourIds, interactive);
		}
	}

	private void updateCollectState(JsonObject obj){
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>(){});
		boolean isChange = false;
		List<CommonVideo> mListDelates = new ArrayList<CommonVideo>();
		for (int i = 0; i < listtemp.size() && i < mListDatas.size(); i ++) {
			// The status list is matched to mListDatas by index, so this assumes the server
			// answers in the same order as the ids in favourIds; entries past the shorter of the two
			// are skipped.
			if (listtemp.get(i).getFavourited().equals("0")) {
				mListDelates.add(mListDatas.get(i));
				isChange = true;
			}
		}
		if (isChange) {
			// Rows are removed only after the loop, so the indices compared against listtemp stay
			// aligned while matching.
			mListDatas.removeAll(mListDelates);
			mCollectVideoAdapter.notifyDataSetChanged();
			if (mListDatas.isEmpty()) {
				favourIds = null;
				return;
			}
			// favourIds is rebuilt from the remaining rows so the next check lines up with the
			// list again.
			favourIds = mListDatas.get(0).getScvideoid();
			for (int i = 1; i < mListDatas.size(); i ++) {
				favourIds+=","+mListDatas.get(i).getScvideoid();
			}
		}
	}

	/**
	 * Rolling pageNum back makes the next load ask for the same page again, e.g. a failed page 3
	 * returns to 2 and the next loadingNext asks for 3; page 1 is never lowered.
	 */
	private void onListRequestFailed(){
		isRefresh = false;
		if (pageNum > 1) {
			pageNum--;
		}
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
	}

	/**
	 * Empties the list and favourIds together, so onResume sends no state check afterwards.
	 */
	public void clearListData(){
		mListDatas.clear();
		favourIds = null;
		mCollectVideoAdapter.notifyDataSetChanged();
		tv_unresult.setVisibility(View.VISIBLE);
	}

	public int getListData(){
		return mListDatas.size();
	}

	/** The item of the delete request whose reply is being handled. */
	private final AtomicReference<CommonVideo> deleteItem = new AtomicReference<CommonVideo>();

	/**
	 * doInBackground builds and posts the request for the given id and returns the raw reply
	 * string, or null for an unknown id; onPostExecute parses that reply and dispatches on the
	 * same id.
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("page", pageNum+"");
				// Eight items are asked for per page.
				params.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SCVideoCollect"), params, null, "UTF-8");
				Log.i("myLog", "我的购买，视频----" + reString);
			}else if (id == 1) {
				// Comes through an ItemRequest, with its row's item.
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", ((CommonVideo) arg0).getScvideoid());
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), params, null, "UTF-8");
				Log.i("myLog", "删除收藏--视频：：：" + reString);
			}else if (id == 2) {
				// For id 2 the argument is the favourIds string passed in onResume.
				String ids = arg0.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params, null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// The header is closed for any reply while on page 1, including delete and state
			// replies.
			if (pageNum == 1) {
				mPtrFrame.refreshComplete();
			}
			// An empty reply counts as a failure, but only list requests roll back the paging
			// state.
			if (Tool.isEmpty(result)) {
				if (id == 0) {
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// A result of 0 is a failure reported by the server, and its content is shown as a
				// toast; 1 is success; any other value only dismisses the dialog.
				if (res.getResult() == 0) {
					if (id == 0) {
						onListRequestFailed();
					}
					ToastCustom.showToast(getActivity(), res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {						
						updateListData(obj);
						isRefresh = false;
					}else if (id == 1) {						
						// The row is removed by the item itself, so the list stays correct even if
						// positions shifted after the delete was started.
						mListDatas.remove(deleteItem.get());
						// favourIds follows the list, so the next resume matches the states to the remaining rows.
						favourIds = null;
						for (CommonVideo item : mListDatas) {
							favourIds = favourIds == null ? item.getScvideoid() : favourIds + "," + item.getScvideoid();
						}
						if (mListDatas.size() == 0) {
							mCollectVideoAdapter.setIsFlag(true);
							((CollectActivity)getActivity()).setRightTextHide(1);
							tv_unresult.setVisibility(View.VISIBLE);
						}
						mCollectVideoAdapter.notifyDataSetChanged();
						ToastCustom.showToast(getActivity(), res.getContent(), 1900);
					}else if (id == 2) {
						updateCollectState(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}

	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;
		}
	}


}

/*
 * Shows the user's collected pictures in a pull-to-refresh list that loads more pages as the user
 * scrolls, deletes items, and rechecks their favourite state on resume. onMyViewCreated finds the
 * views, attaches the listeners and starts the first load. Every server call goes through
 * exeRequest to the shared interactive object, with a kind number: 0 loads a page, 1 deletes an
 * item and 2 reads favourite states. onPostExecute sends each reply to updateList, to the delete
 * handling or to updateCollectState. The fields pageNum, isRefresh, favourIds and mListDatas hold
 * the state shared between these steps, and the adapter reads mListDatas directly.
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
import com.fenrotia.resource.adapter.CollectPicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectPicFragment extends BaseNewFragment implements View.OnClickListener{

	/**
	 * INDEX is both the page-load request kind (k == 0) and the tab index passed to
	 * CollectActivity's setRightTextShow/setRightTextHide.
	 */
	private static final int INDEX = 0;
	private PtrClassicFrameLayout mPtrFrame;
	private ListView listView;
	private LoadingFooter mLoadingFooter;
	private List<CommonPic> mListDatas;
	private CollectPicAdapter mCollectPicAdapter;
	/**
	 * 1-based page number sent as "page". firstLoading resets it, loadingNext increments it and
	 * onListRequestFailed rolls it back.
	 */
	private int pageNum = 1;
	private TextView tv_unresult;
	//头部和尾部刷新过程中，用户的操作不能让整个listview重复刷新处理
	private boolean isRefresh = false;
	/**
	 * Comma-joined ids of the listed pictures, e.g. "12,15,20", sent as "ids" from onResume. It is
	 * null when the list is empty, so no state check runs.
	 */
	private String favourIds;
	//用户记录收藏页面点击的position
	private int clickPosition = -1;
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View viewLayout, Bundle savedInstanceState) {
		initView(viewLayout);
		initListener();
		initData();
	}
	
	//初始化视图控件
	private void initView(View viewLayout){
		mPtrFrame = (PtrClassicFrameLayout)viewLayout.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView)viewLayout.findViewById(R.id.listView);
		tv_unresult = (TextView)viewLayout.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(R.string.collect_not_pic));
		mLoadingFooter = new LoadingFooter(getActivity());
		listView.addFooterView(mLoadingFooter.getView());
	}
	
	//自动加载下一页
	private void loadingNext(){
		// The page number and the load guard change only when hasInternet reports a connection.
		// The request is issued either way.
		if(hasInternet()){
			isRefresh = true;
			pageNum++;
		}
		// While the footer is in the Loading state, the scroll listener cannot start another load
		// until updateList or onListRequestFailed sets it back to Idle.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		exeRequest(INDEX, null, interactive);
	}
	
	/**
	 * Restarts from page 1. Because updateList clears the list when pageNum is 1, a refresh
	 * replaces the rows instead of appending to them.
	 */
	private void firstLoading(){
		tv_unresult.setVisibility(View.GONE);
		if(hasInternet())
			isRefresh = true;
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(INDEX, null, interactive);
	}
	
	
	private void initListener(){
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}
	
	//下拉刷新
	private void initRefresh(){
		mPtrFrame.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// isRefresh being true means a load is already running, so the pull only closes
				// the header. Without a connection, the guard is cleared and the header is closed
				// at once, since no reply will close it.
				if(!isRefresh){
					firstLoading();
					if(!hasInternet()){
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

            int lastIndex = 0;
            int totalItemCount=0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	 // The next page loads only when no load is pending, the footer is Idle and the
            	 // last visible position has reached totalItemCount. totalItemCount counts the
            	 // footer, so with 8 rows it is 9; when positions 3 to 8 are visible, lastIndex is
            	 // 3+6=9, which is >= 9, so a load starts.
            	 if(!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle){
            		if(lastIndex >= totalItemCount && totalItemCount!=0 && totalItemCount != mListDatas.size() && mListDatas.size()>0 && mCollectPicAdapter.getCount()>0)
            			loadingNext();
            }else if(mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet){
            		if(!mLoadingFooter.getView().isShown())
						 mLoadingFooter.setState(LoadingFooter.State.Idle);
				}
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // lastIndex is one past the last visible position and is compared with the item
                // count above.
                this.lastIndex = firstVisibleItem+visibleItemCount ;
                this.totalItemCount=totalItemCount;
            
            }
        });
		
		//listView的长按事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern waits 100 ms, then vibrates 200 ms, and repeat -1 plays it once.
				// Returning true consumes the long press.
				vibrator.vibrate( new long[]{100,200}, -1);
				return true;
			}
		});
		
	}
	
	
	//初始化数据
	private void initData(){
		// Header tuning: pull resistance 1.7, refresh once pulled 1.2 times the header height,
		// close durations in ms, refresh on release rather than while pulling, keep the header
		// shown while refreshing, and block touches while it works.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setInterceptEventWhileWorking(true);
		// This list is the adapter's own data. All later code changes it in place and then calls
		// notifyDataSetChanged.
		mListDatas = new ArrayList<CommonPic>();
		mCollectPicAdapter = new CollectPicAdapter(getActivity(),mListDatas,new CollectPicAdapter.CallBackListener() {
			
			@Override
			public void delete(int position) {
				// Issues request kind 1 with the row position as its argument; doInBackground
				// parses the position back from its string form.
				exeRequest(1, position, interactive);
			}

			@Override
			public void clickList(int position) {
				clickPosition = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), PictureDetailActivity.class);
				// Opens the detail screen with the picture id. On return, onResume rechecks the
				// favourite states, so a picture un-favourited there is dropped from the list.
				intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mListDatas.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setAdapter(mCollectPicAdapter);
		// The progress dialog is dismissed in onPostExecute, on both the empty and the parsed
		// path.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}
	
	Interactive interactive = new Interactive() {
		// Holds the row index parsed for the latest delete request, which onPostExecute reads to
		// remove that row.
		private int position;
		@Override
		public void onPreExecute(int k) {
		}

		public Object doInBackground(Object type,int k) {
			String reString = null;
			// k selects the endpoint and the parameters. Every request sends the stored user id as
			// "uid", and the delete and state requests both send "type" as "1".
			if(k == 0){
				Map<String,String> params = new HashMap<String,String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("page", pageNum+"");
				// Page size is 8 items per request.
				params.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SCPicCollect"), params,null,"UTF-8");
				Log.i("myLog", "我的收藏，图片----"+reString);
			}else if(k == 1){
				position = Integer.parseInt(type.toString());
				Map<String,String> params = new HashMap<String,String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", mListDatas.get(position).getId());
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), params,null,"UTF-8");
				Log.i("myLog", "删除收藏--图片：：："+reString);
			}else if(k ==2 ){
				String ids = type.toString();
				Map<String,String> params = new HashMap<String,String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params,null,"UTF-8");
				Log.i("myLog", "获得收藏状态：：："+reString);
			}
			return reString;
		}
		@Override
		public void onPostExecute(Object result,int k) {
			// The header is closed for every request kind and outcome. An empty response
			// dismisses the dialog and ends a failed page load.
			mPtrFrame.refreshComplete();
			if(Tool.isEmpty(result)){
				if(k == 0)
					onListRequestFailed();
				DialogUtils.DismissProgressDialog();
			}else{
				OneResult mOneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(result.toString()).getAsJsonObject();
				mOneResult = gson.fromJson(jsonObject, OneResult.class);
				// A result of 0 shows the server message and rolls back a page load. A result of 1
				// is handled by kind. Any other value only dismisses the dialog.
				if(mOneResult.getResult() == 0){
					if(k == 0)
						onListRequestFailed();
					ToastCustom.showToast(getActivity(), mOneResult.getContent(), 1900);
				}else if(mOneResult.getResult() == 1){
					if(k == 0){
						updateList(jsonObject);
					}else if(k == 1){
						mListDatas.remove(position);
						// favourIds follows the list, so the next resume matches the states to the remaining rows.
						favourIds = null;
						for (CommonPic item : mListDatas) {
							favourIds = favourIds == null ? item.getId() : favourIds + "," + item.getId();
						}
						// When the last row is deleted, the adapter flag is set, CollectActivity
						// hides this tab's right-hand text and the empty label appears.
						if(mListDatas.size() == 0 ){
							mCollectPicAdapter.setIsFlag(true);
							((CollectActivity) getActivity()).setRightTextHide(INDEX);
							tv_unresult.setVisibility(View.VISIBLE);
						}
						mCollectPicAdapter.notifyDataSetChanged();
						ToastCustom.showToast(getActivity(), mOneResult.getContent(), 1900);
					}else if(k == 2)
						updateCollectState(jsonObject);
				}
				DialogUtils.DismissProgressDialog();
			}
		}
		@Override
		public void onCancelled(int k) {
		}
	};
	
	//更新列表数据
	private void updateList(JsonObject jsonObject){
		// The rows come from the "querry" array of the reply.
		List<CommonPic> listtemp = JsonUtils.fromJson(jsonObject.getAsJsonArray("querry").toString(),new TypeToken<List<CommonPic>>() {
		});
		if(pageNum == 1)
			mListDatas.clear();
		
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		//判断是否是最后一页
		if(listtemp.size() == 0  && mListDatas.size() != 0){
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		}else if(listtemp.size() == 0  && mListDatas.size() == 0){
			((CollectActivity) getActivity()).setRightTextHide(INDEX);
			tv_unresult.setVisibility(View.VISIBLE);
			favourIds = null;
			mCollectPicAdapter.notifyDataSetChanged();
		}
		else{
			((CollectActivity) getActivity()).setRightTextShow(INDEX);
			mListDatas.addAll(listtemp);
			mCollectPicAdapter.notifyDataSetChanged();
			// On page 1, favourIds restarts from the first new id; on later pages, every new id is
			// appended. Example: page 1 gives a,b, so "a,b"; page 2 gives c, so "a,b,c".
			int i = 0;
			if(pageNum == 1){
				favourIds = listtemp.get(0).getId();
				i = 1;
			}
				for(; i<listtemp.size();i++){
					favourIds = favourIds+","+listtemp.get(i).getId();
				}
		}
		// The load guard is cleared here after a page arrives; onListRequestFailed clears it after a
		// failed or empty response.
		isRefresh = false;
	}
	// After a failed page load, the page number and the load state go back so loading can be tried again.
	private void onListRequestFailed(){
		// loadingNext advanced the page before the request, so a failed page 3 goes back to 2 and
		// the next scroll asks for 3 again. The page never drops below 1.
		if(pageNum > 1)
			pageNum--;
		isRefresh = false;
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The states are rechecked only while favourIds holds at least one id.
		if(!Tool.isEmpty(favourIds))
			exeRequest(2, favourIds, interactive);
	}
	//查看各图片的收藏状态
	private void updateCollectState(JsonObject jsonObject){
		List<CollectState> listtemp = JsonUtils.fromJson(jsonObject.getAsJsonArray("querry").toString(),new TypeToken<List<CollectState>>() {
		});
		boolean isChange = false;
		List<CommonPic> mListDelates = new ArrayList<CommonPic>();
		// States are matched to rows by position, up to the shorter of the two lists. Example: ids
		// "a,b,c" with states favourited 1, 0, 1 removes b and rebuilds favourIds as "a,c".
		for(int i = 0;i<listtemp.size() && i<mListDatas.size();i++){
			if(listtemp.get(i).getFavourited().equals("0")){
				mListDelates.add(mListDatas.get(i));
				isChange = true;
			}
		}
		
		if(isChange){
			mListDatas.removeAll(mListDelates);
			mCollectPicAdapter.notifyDataSetChanged();
			if(mListDatas.isEmpty()){
				favourIds = null;
				return;
			}
			favourIds = mListDatas.get(0).getId();
			for(int i = 1;i<mListDatas.size();i++){
				favourIds = favourIds+","+mListDatas.get(i).getId();
			}	
		}
		
	}
	//清空页面数据
	public void clearListData(){
		mListDatas.clear();
		favourIds = null;
		mCollectPicAdapter.notifyDataSetChanged();
		tv_unresult.setVisibility(View.VISIBLE);
	}
	//得到此页面数据的数量
	public int getListData(){
		return mListDatas.size();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty-result label also works as a retry: tapping it reloads page 1 behind a
		// progress dialog.
		case R.id.tv_unresult:
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;

		default:
			break;
		}
	}
	
}

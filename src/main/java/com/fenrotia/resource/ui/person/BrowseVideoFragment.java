/*
 * Shows the user's video browse history in a pull-to-refresh grid, with paged loading, deletion of
 * entries and refreshed like counts. Three request kinds share one Interactive callback, keyed by
 * id: 0 fetches a page of history, 1 deletes the entry at a position, and 2 fetches favourite
 * counts for the comma-joined ids in favourIds. pageNum, isRefresh and the footer state together
 * keep list loads from overlapping. A pull-down or a tap on the empty hint resets to page 1,
 * scrolling to the bottom advances a page, and a failed load rolls the page back. favourIds is
 * rebuilt from each loaded page and after each delete, so onResume can re-query counts in list
 * order.
 */
package com.fenrotia.resource.ui.person;

import android.app.Service;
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

public class BrowseVideoFragment extends BaseNewFragment implements View.OnClickListener{

	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter gridview;
	private CollectVideoAdapter mCollectVideoAdapter;
	private LoadingFooter mLoadingFooter;
	private List<CommonVideo> mListDatas;
	private static final int INDEX = 1;
	/**
	 * One-based page sent to the server; page 1 means the response replaces the list instead of
	 * being appended.
	 */
	private int pageNum = 1;
	/**
	 * True while a list request is in flight (set only when there is network); it blocks further
	 * pulls and scroll loads until onPostExecute or onListRequestFailed clears it.
	 */
	private boolean isRefresh = false;
	private TextView tv_unresult;
	private int clickPosition = -1;
	/**
	 * Comma-joined scvideoid values in list order, e.g. "a,b,c"; null when the list is empty,
	 * which makes onResume skip the count request.
	 */
	private String favourIds;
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
		mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_list_view_frame);
        gridview = (GridViewWithHeaderAndFooter)view.findViewById(R.id.gridview);
        mLoadingFooter = new LoadingFooter(getActivity());
        gridview.addFooterView(mLoadingFooter.getView());
		mLoadingFooter.setState(LoadingFooter.State.Idle);

        tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
        tv_unresult.setText(getResources().getString(R.string.browse_not_video));

	}

	private void initListener() {
    	initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	/**
	 * The page advances only with network; without network the same page is requested again, and
	 * the failure path puts the footer back to Idle.
	 */
	private void loadingNext() {
    	if (hasInternet()) {
			isRefresh = true;
			pageNum = pageNum+1;
		}
    	mLoadingFooter.setState(LoadingFooter.State.Loading);
    	exeRequest(0, null, interactive);
	}
	
	/**
	 * Always resets to page 1, so updateListData clears the list before adding the response.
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

	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull while a load is already running just closes the header. Without network
                // the flag and header are reset at once instead of waiting for the response.
                if (!isRefresh) {
                	
                	 firstLoading();
            		if (!hasInternet()) {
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
		
    	gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastIndex=0;
            int totalItemCount=0;
            
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 if(!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle){
	            	// Loads more only when the last visible position reaches the grid's total
	            	// count and both the data list and the adapter hold items.
	            	if(lastIndex>=totalItemCount && totalItemCount!=0 && totalItemCount!=mListDatas.size() 
	            			&& mListDatas.size()>0 && mCollectVideoAdapter.getCount()>0 )
	            	{
	            		loadingNext();
	            	}
	    		}
	            else if(mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet && !mLoadingFooter.getView().isShown()){
	    			mLoadingFooter.setState(LoadingFooter.State.Idle);
	    		}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// One past the last visible position, e.g. first 4 plus 6 visible gives 10, which
				// equals totalItemCount when the bottom row is shown.
				lastIndex = firstVisibleItem + visibleItemCount;
	            this.totalItemCount= totalItemCount;
			}
		});

		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A long press only vibrates: a 100 ms wait, then 200 ms of vibration, and -1
					// means no repeat. Returning true consumes the press.
					Vibrator vibrator = (Vibrator)BrowseVideoFragment.this.getActivity().getSystemService(Service.VIBRATOR_SERVICE);
					long[] pattern = {100, 200};
					vibrator.vibrate(pattern,-1);  
				return true;
			}
		});
    }
	
    private void initData() {

		mPtrFrame.setLastUpdateTimeRelateObject(this);//设置上次刷新时间
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setInterceptEventWhileWorking(true);
        
        mListDatas = new ArrayList<CommonVideo>();
        mCollectVideoAdapter = new CollectVideoAdapter(getActivity(), mListDatas, new CollectVideoAdapter.CallBackListener() {

			@Override
			public void delete(int position) {
				// The position travels as the request object, and doInBackground parses it back
				// from its string form.
				exeRequest(1, position, interactive);
			}

			@Override
			public void clickList(int position) {
				clickPosition = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), VideoPlayActivity.class);
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id",mListDatas.get(position).getScvideoid());
				intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.image_url",mListDatas.get(position).getUrl());
				startActivity(intent);
			}});

        gridview.setAdapter(mCollectVideoAdapter);

		// The progress dialog opened here is dismissed in onPostExecute on every outcome.
		DialogUtils.startProgressDialog(getActivity());
    	firstLoading();
	}

    
    private void updateListData(JsonObject obj){
    	
    	List<CommonVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonVideo>>(){});
		
		if( pageNum == 1 )
			mListDatas.clear();
		
    	// Three outcomes follow: an empty page after earlier items marks the end; an empty first
    	// page hides the right title text and shows the empty hint; otherwise the items are
    	// appended and their ids are added to favourIds.
    	if( listtemp.size() == 0 && mListDatas.size() != 0)
		{
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		}	
		else if( listtemp.size() == 0 && mListDatas.size() == 0 ){
			favourIds = null;
			mCollectVideoAdapter.notifyDataSetChanged();
			((BrowseActivity)getActivity()).setRightTextHide(1);
			tv_unresult.setVisibility(View.VISIBLE);
		}
		else{
			((BrowseActivity)getActivity()).setRightTextShow(1);
			mLoadingFooter.setState(LoadingFooter.State.Idle);
			mListDatas.addAll(listtemp);
			mCollectVideoAdapter.notifyDataSetChanged();
			// On page 1 favourIds starts from the first id, so it has no leading comma; later
			// pages append ",id" for each item, e.g. "a,b" plus the page [c,d] gives "a,b,c,d".
			int index = 0;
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
		// On return to this screen, the counts for every shown item are fetched again, so counts
		// changed while away are shown.
		if (!Tool.isEmpty(favourIds)) {
			exeRequest(2, favourIds, interactive);
		}
	}

    private void updateCollectState(JsonObject obj){
    	// States are matched to rows by index, so they must come back in the same order as the ids
    	// in favourIds; extra entries on either side are ignored, and the grid redraws only if
    	// some count differs.
    	List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>(){});
		boolean isChange = false;
		for (int i = 0; i < listtemp.size() && i < mListDatas.size(); i++) {
			if (!listtemp.get(i).getFavouriteCount().equals(mListDatas.get(i).getLike())) {
				mListDatas.get(i).setLike(listtemp.get(i).getFavouriteCount());
				isChange = true;
			}
		}
		if (isChange) {
			mCollectVideoAdapter.notifyDataSetChanged();
		}

    }
    
    /**
     * 接口数据反馈处理
     */
    Interactive interactive = new Interactive() {
    	// Row being deleted, set in doInBackground for id 1 and read in onPostExecute to remove
    	// that row.
    	private int position;
		@Override
		public void onPreExecute(int id) {
		}
		@Override
		public Object doInBackground(Object obj, int id) {
			
			String reString = null;
			if (id == 0) {
				//我的浏览-视频
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("page", pageNum + "");
				// Eight items per page.
				params.put("count", "8");
				params.put("type", "0");
				
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("MyHistory"), params, null,"UTF-8");

				Log.i("myLog", "我的浏览，视频----" + reString);
				
			}else if (id == 1) {
				//删除浏览-视频
				
				position = Integer.parseInt(obj.toString());
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid",SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid",mListDatas.get(position).getScvideoid());
				params.put("type", "0");
				
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DeleteMyHistory"), params, null,"UTF-8");

				Log.i("myLog", "删除浏览--视频：：："+ reString);
				
			}else if( id == 2 ){
				
				String ids = obj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "0");
				
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params, null,"UTF-8");

				Log.i("myLog", "获得收藏状态：：："+ reString);
			}
			return reString;
		}
		@Override
		public void onPostExecute(Object result, int id) {

			//停止刷新
			if (pageNum == 1) {
				mPtrFrame.refreshComplete();
			}
			
			// An empty result counts as a failed request; only list loads roll back their paging
			// state.
			if (Tool.isEmpty(result)) {
				if (id == 0) {
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			}else{
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
		        final JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 is a refusal whose message is shown as a toast; result 1 is success,
				// handled by request id.
				if (res.getResult() == 0) {
					if (id == 0) {
						onListRequestFailed();
					}
					ToastCustom.showToast(getActivity(), res.getContent(), 1900);
				}else if( res.getResult() == 1 ){
					if (id == 0) {
						//更新浏览列表
						updateListData(obj);
						isRefresh = false;
					}else if (id == 1) {
						//删除后更新
						mListDatas.remove(position);
						// favourIds follows the list, so the next resume matches the counts to the remaining rows.
						favourIds = null;
						// Joins the remaining ids without a leading comma, e.g. removing b from
						// [a,b,c] gives "a,c"; an emptied list leaves favourIds null.
						for (CommonVideo item : mListDatas) {
							favourIds = favourIds == null ? item.getScvideoid() : favourIds + "," + item.getScvideoid();
						}
						if (mListDatas.size() == 0) {
							mCollectVideoAdapter.setIsFlag(true);
							((BrowseActivity)getActivity()).setRightTextHide(1);
							tv_unresult.setVisibility(View.VISIBLE);
						}
						mCollectVideoAdapter.notifyDataSetChanged();
						ToastCustom.showToast(getActivity(), res.getContent(), 1900);
					}else if( id == 2 ){
						
						//更新收藏状态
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


	/**
	 * Undoes the page increment from loadingNext so the same page is retried, e.g. 3 goes back to
	 * 2, while page 1 stays as it is. The footer goes back to Idle only if it was Loading.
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
	 * Empties the rows and ids locally without a server call, so onResume then skips the count
	 * request.
	 */
	public void clearListData(){
		mListDatas.clear();
		favourIds = null;
		mCollectVideoAdapter.notifyDataSetChanged();
		tv_unresult.setVisibility(View.VISIBLE);
	}

	/**
	 * Number of rows loaded so far.
	 */
	public int getListData(){
		return mListDatas.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			//重新加载
			case R.id.tv_unresult:
				DialogUtils.startProgressDialog(getActivity());
				firstLoading();
				break;
			default:
				break;
		}
	}
}

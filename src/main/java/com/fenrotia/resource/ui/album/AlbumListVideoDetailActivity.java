/*
 * Shows the videos of one album in a grid, with pull-to-refresh, paging on scroll to the bottom,
 * and favourite counts refreshed on resume. initData reads the album extras, creates the shared
 * list and adapter, and calls firstLoading, which sends request 0 for page 1. Later pages of 8
 * come through loadingNext with the same request. The fields pageNum, isRefresh and the footer
 * state tie these together: isRefresh blocks overlapping loads, and pageNum == 1 makes a reply
 * clear the list and end the pull gesture. Each list reply rebuilds favourIds, which onResume
 * sends as request 1 so the returned counts can be copied onto the loaded items.
 */
package com.fenrotia.resource.ui.album;

import android.os.Bundle;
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
import com.fenrotia.resource.adapter.ListVideoAlbumDetailAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.CommonVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 专辑-视频列表-专辑详细列表界面
 *
 */
public class AlbumListVideoDetailActivity  extends BaseActivity{
	/**
	 * The first three come from intent extras in initData. favourIds is the comma-joined scvideoid
	 * of every loaded item; it is null until a non-empty first page arrives and is reset on each
	 * page-1 reply.
	 */
	private String alumId,alumTitle,alumUrl,favourIds;
	private PtrClassicFrameLayout mPtrFrame;
	private LoadingFooter mLoadingFooter;//底部进度条，加入到gridview中
	
	/**
	 * 1-based page sent as "page"; the value 1 also marks a reply that replaces the list.
	 */
	private int pageNum=1;
	/**
	 * Checked by both the pull handler and the scroll listener, so only one list request is in
	 * flight from them at a time.
	 */
	private boolean isRefresh = false;//判断是否正在执行刷新/加载动作(默认false)
	
	private View headview;
	private ImageView iv_pic;
	private GridViewWithHeaderAndFooter gridview;

	private List<CommonVideo> mAlbumListDetailDatas;//专辑详细视频集合
	private ListVideoAlbumDetailAdapter mListAlbumDetailAdapter;
	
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
		Bundle bundle=new Bundle();
		bundle=this.getIntent().getExtras();
		
		headview = View.inflate(this, R.layout.single_headview, null);
		iv_pic= (ImageView) headview.findViewById(R.id.iv_pic);
		
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		// The header holds iv_pic, which initData fills with the album image.
		gridview.addHeaderView(headview);
		
		mLoadingFooter = new LoadingFooter(this);
		gridview.addFooterView(mLoadingFooter.getView());
		// Idle is the state onScrollStateChanged requires before it will load the next page.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}
	
	private void initListener() {
		initRefresh();
	}

	/**
	 * 进度条-加载更多功能，请求下一页数据
	 */
	private void loadingNext() {
		
		if(hasInternet()){
			isRefresh = true;
			// The page counter is advanced before the request is sent, so doInBackground reads the
			// new value; a failed request steps it back.
			pageNum++;
			}
			mLoadingFooter.setState(LoadingFooter.State.Loading);
			exeRequest(0, null, interactive);//专辑详细-视频请求

	}
	
	/**
	 * A failed list reply ends the load; a failed next page is asked for again.
	 */
	private void onListRequestFailed() {
		// Clearing the flag lets a scroll or pull start another load.
		isRefresh = false;
		// Stepping back means the next scroll asks for the same page again, e.g. a failed page 3
		// leaves pageNum 2 and the next load sends 3; page 1 stays 1.
		if(pageNum>1){
			pageNum--;
		}
		// Only a Loading footer is reset, so TheEnd or InvalidateNet are kept.
		if(mLoadingFooter.getState()==LoadingFooter.State.Loading){
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
	}
	
	/**
	 * 刷新功能中的第一次加载
	 */
	private void firstLoading() {
		if(hasInternet()){
			isRefresh = true;
		}
		// Resetting the footer re-enables paging after an earlier TheEnd.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// Page 1 makes updateAlbumDetail clear the old items and makes onPostExecute end the pull
		// gesture.
		pageNum=1;
			exeRequest(0, null, interactive);//专辑详细-视频请求
	}
	/**
	 * 下拉刷新功能
	 */
	private void initRefresh() {
		mPtrFrame.setPtrHandler(new PtrHandler() {
			
	            @Override
	            public void onRefreshBegin(PtrFrameLayout frame) {
	            	// While a load is running, a pull just closes the header without sending a new
	            	// request.
	            	if(!isRefresh ){
	            		firstLoading();
	            		if(!hasInternet()){//无网络时，重置刷新动作。有网络时，刷新动作在请求响应时重置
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
			int lastIndex = 0;//屏幕可见范围内，页面的最后一行的索引
			int totalItemCount = 0;//实际总条数
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//防止在未刷新完时自动加载
				if(!isRefresh&&mLoadingFooter.getState()==LoadingFooter.State.Idle){
					// Example: firstVisibleItem 4 plus 6 visible gives lastIndex 10, which reaches
					// a reported total of 10. Paging also needs a nonzero total that differs from
					// the data size, and at least one loaded item, so an empty grid never pages.
					if(lastIndex >= totalItemCount && totalItemCount != 0 && totalItemCount != mAlbumListDetailDatas.size()&&mAlbumListDetailDatas.size()>0 && mListAlbumDetailAdapter.getCount()>0) {// 当最末行索引达到总行数，并且总行数不等于0时，说明列表被拉到了底部，加载下一页
						
						loadingNext();
					}
				}else if(mLoadingFooter.getState()==LoadingFooter.State.InvalidateNet){
					// Once the footer has scrolled off screen, InvalidateNet reverts to Idle so
					// paging can resume.
					if(!mLoadingFooter.getView().isShown()){
						mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//记录当前最末端的行索引lastIndex、实际总条数totalItemCount
				lastIndex =firstVisibleItem+ visibleItemCount ;
				this.totalItemCount=totalItemCount;
			}
		});
	}
	
	private void initData() {
		alumId=getIntent().getStringExtra("alumId");
		alumUrl=getIntent().getStringExtra("alumUrl");
		alumTitle=getIntent().getStringExtra("alumTitle");
		setTitleString(alumTitle);
		if(!Tool.isEmpty(alumUrl)){
			ImageLoader.getInstance().displayImage(alumUrl, iv_pic);
		}
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
		
		// The adapter keeps this same list; replies change it in place and then call
		// notifyDataSetChanged.
		mAlbumListDetailDatas = new ArrayList<CommonVideo>();
		mListAlbumDetailAdapter=new ListVideoAlbumDetailAdapter(this, mAlbumListDetailDatas);
		gridview.setAdapter(mListAlbumDetailAdapter);
		// Closed in onPostExecute when the first reply arrives.
		DialogUtils.startProgressDialog(this);
		firstLoading();
	}
	
	 /**
	 * @Description: 更新专辑详细列表数据
	 * @param obj
	 */
	private void updateAlbumDetail(JsonObject obj) {
		List<CommonVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonVideo>>(){}); // 数据源
		if (pageNum == 1) {//下拉刷新时，数据复位
			mAlbumListDetailDatas.clear();
			mListAlbumDetailAdapter.notifyDataSetChanged();
			favourIds=null;
		}
		// An empty page after earlier items sets TheEnd, which stops scroll paging until
		// firstLoading resets it. An empty first page changes nothing and shows no toast.
		if(listtemp.size()==0&&mAlbumListDetailDatas.size()!=0){
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(this, "没有更多数据", 1900);
		}else if(listtemp.size()!=0){
			mLoadingFooter.setState(LoadingFooter.State.Idle);
			mAlbumListDetailDatas.addAll(listtemp);
			mListAlbumDetailAdapter.notifyDataSetChanged();
			// Example: page 1 with ids a,b,c gives "a,b,c"; page 2 with d,e then gives
			// "a,b,c,d,e".
			int startPos =0;
			if (pageNum == 1) {//下拉刷新时，数据复位
				favourIds=listtemp.get(0).getScvideoid();//第一个素材id
				startPos =1;//每页的第一个素材id已经赋值
			}
			for (int i = startPos; i <listtemp.size(); i++) {//增量拼接
				favourIds=favourIds+","+listtemp.get(i).getScvideoid();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// favourIds is set only after a non-empty list reply, so a resume before that sends
		// nothing; the id string is passed as the token.
		if(!Tool.isEmpty(favourIds)){
			exeRequest(1, favourIds, interactive);
		}
	}
	
	 /**
	 * @Description: 更新收藏状态
	 * @param obj
	 */
	private void updateCollectState(JsonObject obj) {
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>(){}); // 数据源
		boolean isChange=false;
		// The reply is matched to the loaded items by position, so it must list the same ids in
		// the same order; entries past the shorter of the two are skipped.
		for(int i=0;i<listtemp.size() && i<mAlbumListDetailDatas.size();i++){
			// Only entries whose count differs are updated, and the adapter is notified once at
			// the end rather than per item.
			if(!listtemp.get(i).getFavouriteCount().equals(mAlbumListDetailDatas.get(i).getLike())){
				mAlbumListDetailDatas.get(i).setLike(listtemp.get(i).getFavouriteCount());
				isChange=true;
			}
		}
		if(isChange){
			mListAlbumDetailAdapter.notifyDataSetChanged();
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
	/**
	 * 网络请求回调，通过exeRequest执行
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int requestCode) {

		}

		@Override
		public Object doInBackground(Object token, int requestCode) {
			String reString = null;
			switch (requestCode) {
			case 0:// 专辑详细-视频
				Map<String, String> params = new HashMap<String, String>();
				params.put("subject_id", alumId);//专题id
				params.put("type", "0");//某栏目下的某个具体模块：0视频、1图片、2背景音乐
				params.put("page", pageNum + "");
				params.put("count", "8");//每页8条素材
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SCSubjectList"),  params , null, "UTF-8");
				Log.i("myLog", "专辑详细-视频：：："+ reString);
				break;
			case 1://获取收藏状态
				// The token is the favourIds string passed from onResume.
				String ids=token.toString();
				Map<String, String> params2 = new HashMap<String, String>();
				// The member id is read from shared preferences, with null as the default when no
				// value is stored.
				params2.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));//会员id
				params2.put("ids", ids);//素材id集，id以逗号分隔
				params2.put("type","0");//视频：0，图片：1，音乐：2
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"),  params2 , null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：："+ reString);
				break;
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int requestCode) {
			// Runs for every reply while pageNum is 1, including favourite-state replies.
			if(pageNum==1){//完成第一次加载，才释放下拉刷新动作
				mPtrFrame.refreshComplete();
			}
			if (Tool.isEmpty(result)) {
				// Only list failures roll back the paging state; a failed favourite request leaves
				// it untouched.
				if(requestCode==0){
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult myResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				myResult = gson.fromJson(obj, OneResult.class);
				//0,请求数据失败；1,数据请求成功
				if (myResult.getResult() == 0) {
					if(requestCode==0){
						onListRequestFailed();
					}
					// The server message is shown for failures of both request codes.
					ToastCustom.showToast(AlbumListVideoDetailActivity.this, myResult.getContent(),1900);
				} else if (myResult.getResult() == 1) {
					switch (requestCode) {
					case 0:// 专辑详细-视频
						updateAlbumDetail(obj);
						// The flag is cleared once the list reply has been applied; empty or
						// failed replies clear it above.
						isRefresh = false;
						break;
					case 1:// 获取收藏状态
						updateCollectState(obj);
						break;
					default:
						break;
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int requestCode) {

		}

	};
}

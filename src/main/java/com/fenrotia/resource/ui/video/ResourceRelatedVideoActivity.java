/*
 * Shows a paged, pull-to-refresh list of videos related to one source video, and lets the user add
 * each one to their collection or remove it. All requests go through one Interactive keyed by id:
 * 0 loads a page of eight rows, 1 and 2 add or remove a collect, and 3 fetches the collect state
 * for every loaded video. pageNum, isRefresh and the loading footer together decide when another
 * page may be requested, and they undo the page step when a list load fails. Each successful list
 * load rebuilds favourIds, which onResume sends back so the collect flags can be refreshed by list
 * position.
 */
package com.fenrotia.resource.ui.video;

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
import com.fenrotia.resource.adapter.ResourceVideoOtherAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListVideo;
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
 * 视频素材--相关视频
 */
public class ResourceRelatedVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extras read in initData; both values are sent with every list request.
     */
    public static final String EQUIPMENT_ID = "com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.equipment_id";//传过来的设备机器码
    public static final String SC_ID = "com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.sc_id";//传过来的当前素材视频id
    private TextView tv_unresult;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView listView;
    private LoadingFooter mLoadingFooter;
    private List<MainListVideo> mMainListVideos;//主视频
    private ResourceVideoOtherAdapter mResourceVideoOtherAdapter;
    private String equipmentid;
    private String scId;
    /**
     * Page sent with request id 0. It starts at 1, firstLoading resets it, and loadingNext moves
     * it forward.
     */
    private int pageNum = 1;
    /**
     * True while a list load is under way. It stops both pull-to-refresh and the scroll listener
     * from starting another list load.
     */
    private boolean isRefresh = false;
    /**
     * Comma-joined scvideoid values of every loaded row in list order, or null after an empty
     * result; onResume sends it as request 3.
     */
    private String favourIds;//获取收藏状态request 的id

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
        setTitleString(getResources().getString(R.string.related_title));
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        listView = (ListView) findViewById(R.id.listView);
        tv_unresult = (TextView) findViewById(R.id.tv_unresult);
        tv_unresult.setText(getResources().getString(R.string.related_not_result));
        mLoadingFooter = new LoadingFooter(this);
        // The footer is added in initView, before initData sets the adapter, so the adapter's row
        // count includes the footer from the start.
        listView.addFooterView(mLoadingFooter.getView());
    }

    /**
     * 加载更多数据
     */
    private void loadingNext() {
        // 检测网络连接
        if (hasInternet()) {
            // Without a network, neither isRefresh nor pageNum changes, but the footer still shows
            // Loading and the request is still sent.
            isRefresh = true;
            // The page is advanced before the response; a failed load steps it back.
            pageNum = pageNum + 1;
        }
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        exeRequest(0, null, interactive);
    }

    /**
     * A failed list reply ends the load; a failed next page is asked for again.
     */
    private void onListRequestFailed() {
        // Example: a failed load of page 3 steps pageNum back to 2, so the next scroll asks for
        // page 3 again. The page never drops below 1. The footer goes back to Idle so that the
        // scroll listener may try again.
        isRefresh = false;
        if (pageNum > 1) {
            pageNum--;
        }
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }
    }

    /**
     * 初始化加载数据
     */
    private void firstLoading() {
        tv_unresult.setVisibility(View.GONE);
        // 检测网络连接
        if (hasInternet()) {
            isRefresh = true;
        }
        // Setting the footer back to Idle, even from TheEnd, lets paging start over;
        // updateVideoSublist clears the list because the page is 1.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        pageNum = 1;
        exeRequest(0, null, interactive);
    }

    private void initListener() {
        initRefresh();
        tv_unresult.setOnClickListener(this);
    }

    /**
     * 下啦刷新
     */
    private void initRefresh() {
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running load only closes the header. Without a network,
                // isRefresh is cleared and the header is closed here instead of waiting for the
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

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll: lastIndex is one past the last visible position, and totalItemCount
            // counts every adapter row, footer included.
            int lastIndex = 0;
            int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle) {
                    // The next page loads only when no load is running, the footer is Idle, and
                    // the end of the list is visible. The row count differs from the video count
                    // because of the footer. Example: 8 videos plus the footer give totalItemCount
                    // 9, so scrolling to the end (lastIndex 9) requests page 2.
                    if (lastIndex >= totalItemCount && totalItemCount != 0) { //是否是ListView中显示的最后一项
                        if (totalItemCount != mMainListVideos.size()) {
                            if (mMainListVideos.size() > 0 && mResourceVideoOtherAdapter.getCount() > 0) {
                                loadingNext();
                            }
                        }

                    }
                } else {
                    // A footer left in InvalidateNet goes back to Idle once it has scrolled out of
                    // view, so a later scroll to the end can load again.
                    if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) {
                        if (!mLoadingFooter.getView().isShown()) {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }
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
        // 下拉刷新参数设置
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mMainListVideos = new ArrayList<MainListVideo>();
        mResourceVideoOtherAdapter = new ResourceVideoOtherAdapter(this, 0, mMainListVideos,
                new ResourceVideoOtherAdapter.CallBackListener() {
                    @Override
                    public void clickCancelCollect(int position) {
                        // Ids 1 and 2 pass the row position as the argument and the row's item
                        // along with collectItem; onPostExecute reads collectItem to set that
                        // item's favourite flag.
                        exeRequest(2, position, new ItemRequest<MainListVideo>(interactive, mMainListVideos.get(position), collectItem));
                    }

                    @Override
                    public void clickAddCollect(int position) {
                        exeRequest(1, position, new ItemRequest<MainListVideo>(interactive, mMainListVideos.get(position), collectItem));
                    }
                });
        listView.setAdapter(mResourceVideoOtherAdapter);

        // Read once the adapter is set but before firstLoading, whose request sends both values.
        equipmentid = getIntent().getStringExtra(EQUIPMENT_ID);
        scId = getIntent().getStringExtra(SC_ID);
        DialogUtils.startProgressDialog(this);
        firstLoading();
    }

    /** The item of the collect request whose reply is being handled. */
    private final AtomicReference<MainListVideo> collectItem = new AtomicReference<MainListVideo>();

    /**
     * 网络请求数据
     */
    Interactive interactive = new Interactive() {
        // Add and remove requests (ids 1 and 2) come through ItemRequest, with their row's
        // item.

        @Override
        public void onPreExecute(int id) {

        }

        @Override
        public Object doInBackground(Object arg0, int id) {
            String reString = null;
            if (id == 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("equipment_id", equipmentid);
                // The user id comes from shared preferences, and null is passed as the default
                // when nothing is stored.
                params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                params.put("scid", scId);
                params.put("page", pageNum + "");
                // Pages hold eight rows and are numbered from 1.
                params.put("count", "8");

                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("XGVideo"), params
                        , null, "UTF-8");
                Log.i("myLog", "视频素材--相关视频" + reString);
            } else if (id == 1) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                // Ids 1 and 2 differ only in the endpoint: both send the row's scvideoid with type
                // 0.
                params.put("scid", ((MainListVideo) arg0).getScvideoid());
                params.put("type", "0");

                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyCollect"),
                        params, null, "UTF-8");
                Log.i("myLog", "收藏：：：" + reString);
            } else if (id == 2) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                params.put("scid", ((MainListVideo) arg0).getScvideoid());
                params.put("type", "0");

                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"),
                        params, null, "UTF-8");
                Log.i("myLog", "删除收藏" + reString);
            } else if (id == 3) {
                // Here arg0 is the favourIds string passed in from onResume.
                String ids = arg0.toString();
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                params.put("ids", ids);
                params.put("type", "0");

                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"),
                        params, null, "UTF-8");
                Log.i("myLog", "获得收藏状态：：：" + reString);
            }
            return reString;
        }


        @Override
        public void onPostExecute(Object result, int id) {
            // Closes the pull header after every reply, whatever the request id.
            mPtrFrame.refreshComplete();
            if (Tool.isEmpty(result)) {
                // Only a failed list load clears isRefresh and steps the page back. An empty reply
                // to a collect or state request just closes the dialog.
                if (id == 0) {
                    onListRequestFailed();
                }
                DialogUtils.DismissProgressDialog();
            } else {
                //解析json数据 判断result 成功或失败 Yes No
                OneResult res = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                res = gson.fromJson(obj, OneResult.class);
                // Result 0 shows the server's text. A failed add or remove redraws the rows so
                // each row shows its unchanged favourite flag, and a failed list load is undone
                // the same way as an empty reply.
                if (res.getResult() == 0) { //获取失败
                    ToastCustom.showToast(ResourceRelatedVideoActivity.this, res.getContent(), 1900);
                    if (id == 1 || id == 2) {
                        mResourceVideoOtherAdapter.notifyDataSetChanged();
                    } else if (id == 0) {
                        onListRequestFailed();
                    }
                } else if (res.getResult() == 1) { //获取成功并解析
                    if (id == 0) {
                        updateVideoSublist(obj);
                    } else if (id == 1) {
                        // Only the in-memory flag of the stored item changes; no redraw is
                        // requested here.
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

        @Override
        public void onCancelled(int id) {

        }
    };

    /**
     * 视频素材--相关视频
     *
     * @param obj
     */
    private void updateVideoSublist(JsonObject obj) {
        List<MainListVideo> listtemp = new ArrayList<MainListVideo>();
        listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<MainListVideo>>() {
        });
        // Page 1 replaces the list, whether it came from the first load or a pull; later pages
        // append to it.
        if (pageNum == 1) { //下拉刷新
            mMainListVideos.clear();
        }
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        // An empty page after rows exist sets the footer to TheEnd; the scroll listener needs
        // Idle, so paging stops. An empty first page shows the no-result text instead, and tapping
        // it reloads.
        if (listtemp.size() == 0 && mMainListVideos.size() != 0) {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            ToastCustom.showToast(this, "没有更多数据", 1900);
        } else if (listtemp.size() == 0 && mMainListVideos.size() == 0) { //搜索无结果
            favourIds = null;
            mResourceVideoOtherAdapter.notifyDataSetChanged();
            tv_unresult.setVisibility(View.VISIBLE);
        } else {
            mMainListVideos.addAll(listtemp);
            mResourceVideoOtherAdapter.notifyDataSetChanged();
            //首个元素
            int index = 0;
            // On page 1, favourIds starts again from the first id; later pages extend it. Example:
            // page 1 with ids a and b, then page 2 with id c, gives "a,b,c".
            if (pageNum == 1) {
                favourIds = listtemp.get(0).getScvideoid();
                index = 1;
            }

            for (int i = index; i < listtemp.size(); i++) {
                favourIds = favourIds + "," + listtemp.get(i).getScvideoid();
            }

        }
        // Cleared here on a successful response; onPostExecute clears it when a list load fails.
        isRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //获得收藏状态
        if (!Tool.isEmpty(favourIds)) {
            exeRequest(3, favourIds, interactive);
        }
    }

    /**
     * 更新CollectState 收藏状态
     *
     * @param obj
     */
    private void updateCollectState(JsonObject obj) {
        List<CollectState> listtemp = new ArrayList<CollectState>();
        listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CollectState>>() {
        });
        // Tracks whether any flag differs, so the list is redrawn only when something changed.
        boolean isChange = false;
        for (int i = 0; i < listtemp.size() && i < mMainListVideos.size(); i++) {
            // Index i maps straight onto mMainListVideos; entries past the shorter of the two are
            // skipped.
            if (!listtemp.get(i).getFavourited().equals(mMainListVideos.get(i).getFavourite())) {
                mMainListVideos.get(i).setFavourite(listtemp.get(i).getFavourited());
                isChange = true;
            }
        }
        if (isChange) {
            mResourceVideoOtherAdapter.notifyDataSetChanged();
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
        switch (v.getId()) {
            case R.id.tv_unresult:
                // Tapping the no-result text reloads from page 1 and shows the progress dialog
                // while it does.
                DialogUtils.startProgressDialog(this);
                firstLoading();
                break;
        }
    }
}

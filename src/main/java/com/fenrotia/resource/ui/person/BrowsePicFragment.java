/*
 * Shows the user's picture browsing history as a paged list inside BrowseActivity, with
 * pull-to-refresh, scroll-to-end paging, item deletion and opening an item's detail screen.
 * Request id 0 fetches page pageNum with 8 items per page, and id 1 deletes the item at a given
 * position; both go through the one Interactive. isRefresh and the footer state together gate new
 * loads: pull refresh and scroll paging start only when no load runs, and scroll paging also needs
 * the footer to be Idle. After each change the fragment tells BrowseActivity, using INDEX, whether
 * the clear button should show. It also toggles the empty-result text, which retries the load when
 * tapped.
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

public class BrowsePicFragment extends BaseNewFragment implements View.OnClickListener {
    /**
     * Position of this fragment in BrowseActivity's pager. It is passed to setRightTextShow and
     * setRightTextHide so they act only while the picture tab is selected.
     */
    private static final int INDEX = 0;

    /**
     * Page number sent with request id 0, starting at 1; firstLoading resets it to 1 and
     * loadingNext raises it.
     */
    private int pageNum = 1;
    private ListView listView;
    //刷新控件
    private PtrClassicFrameLayout mPtrFrame;
    //尾视图
    private LoadingFooter mLoadingFooter;
    private TextView tv_unresult;
    /**
     * Marks a load in progress so pull refresh and scroll paging do not start a second one. It is
     * set only when online and cleared when the load response arrives, whatever its result.
     */
    private boolean isRefresh = false;
    private CollectPicAdapter mCollectPicAdapter;
    private List<CommonPic> mListDatas;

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

    private void initView(View view) {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        listView = (ListView) view.findViewById(R.id.listView);
        tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
        tv_unresult.setText(getResources().getString(R.string.browse_not_pic));

        mLoadingFooter = new LoadingFooter(getActivity());
        listView.addFooterView(mLoadingFooter.getView());
    }

    /**
     * When offline, neither the flag nor the page changes, but the request still starts with the
     * footer in Loading; the reply handling puts the footer back to Idle.
     */
    private void loadingNext() {
        if (hasInternet()) {
            isRefresh = true;
            // The page is advanced before the request, and a failed request rolls it back.
            pageNum++;
        }
        //设置尾视图为 Loading
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        exeRequest(0, null, interactive);
    }

    private void firstLoading() {
        tv_unresult.setVisibility(View.GONE);
        if (hasInternet()) {
            isRefresh = true;
        }
        //刷新时将尾视图状态设置为 Idle 状态
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        // Page 1 makes updateList replace the list instead of appending to it.
        pageNum = 1;
        exeRequest(0, null, interactive);
    }

    private void initListener() {
        initRefresh();
        tv_unresult.setOnClickListener(this);
    }

    private void initRefresh() {

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running load ends the pull at once without a second request.
                // When offline, firstLoading leaves isRefresh false, and refreshComplete here
                // closes the header right away.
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
            int lastIndex = 0;
            int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断是否正在加载与尾视图状态
                if (!isRefresh && mLoadingFooter.getState() == LoadingFooter.State.Idle) {
                    // Runs when scrolling stops at the end. The list's count includes the footer,
                    // so with 8 items totalItemCount is 9 and lastIndex is 9 at the bottom: 9 >= 9
                    // and 9 != 8, so the next page loads. With no items the count is 1 and the
                    // size check blocks paging.
                    if (lastIndex >= totalItemCount && totalItemCount != 0 && totalItemCount != mListDatas.size() && mListDatas.size() > 0 && mCollectPicAdapter.getCount() > 0) {
                        loadingNext();
                    }
                } else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) {
                    if (!mLoadingFooter.getView().isShown()) {
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row, compared with totalItemCount above.
                lastIndex = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {100, 200};
                // Waits 100 ms, vibrates for 200 ms and does not repeat (-1); returning true
                // consumes the long press.
                vibrator.vibrate(pattern, -1);
                return true;
            }
        });
    }

    private void initData() {
        // 使用该对象记录下拉时间
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 阻尼系数
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        // 头部视图返回时长
        mPtrFrame.setDurationToCloseHeader(1000);
        // 释放后才刷新
        mPtrFrame.setPullToRefresh(false);

        // 刷新时保持头部显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setInterceptEventWhileWorking(true);

        mListDatas = new ArrayList<CommonPic>();
        // Delete passes the row position as the value for request id 1; clickList opens the detail
        // screen with that row's id.
        mCollectPicAdapter = new CollectPicAdapter(getActivity(), mListDatas, new CollectPicAdapter.CallBackListener() {
            @Override
            public void delete(int position) {
                exeRequest(1, position, interactive);
            }

            @Override
            public void clickList(int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PictureDetailActivity.class);
                intent.putExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data", mListDatas.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setAdapter(mCollectPicAdapter);
        // The dialog opened here is closed on each return path of onPostExecute.
        DialogUtils.startProgressDialog(getActivity());
        firstLoading();
    }

    Interactive interactive = new Interactive() {
        // Row index of the delete in progress; it is set in doInBackground and read in
        // onPostExecute to remove the same row.
        private int position;

        @Override
        public void onPreExecute(int id) {
        }

        @Override
        public void onCancelled(int id) {
        }

        @Override
        public Object doInBackground(Object values, int id) {
            String reString = null;
            if (id == 0) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                paramsMap.put("page", pageNum + "");
                paramsMap.put("count", "8");
                // Type "1" selects picture history, the same value BrowseActivity sends when
                // clearing the picture tab.
                paramsMap.put("type", "1");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("MyHistory"), paramsMap, null, "UTF-8");
                Log.i("myLog","我的浏览，图片----"+reString);
            } else if (id == 1) {
                // values is the boxed position given by the adapter's delete callback, read back
                // through toString.
                position = Integer.parseInt(values.toString());
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                paramsMap.put("scid", mListDatas.get(position).getId());
                paramsMap.put("type", "1");
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DeleteMyHistory"), paramsMap, null, "UTF-8");
                Log.i("myLog","删除浏览--图片：：："+reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
            // Every reply ends a visible pull-refresh. Only load replies (id 0) clear isRefresh
            // and return a Loading footer to Idle, so a delete reply leaves the load state alone.
            mPtrFrame.refreshComplete();
            if (id == 0) {
                isRefresh = false;
                if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
            }
            if (Tool.isEmpty(result)) {
                // Rolls back the page raised by loadingNext: a failed fetch of page 3 returns
                // pageNum to 2, so the next scroll asks for page 3 again.
                if (id == 0 && pageNum > 1) {
                    pageNum--;
                }
                DialogUtils.DismissProgressDialog();
                return;
            }
            OneResult rlt = null;
            rlt = new OneResult();
            Gson gson = new Gson();
            JsonParser jp = new JsonParser();
            JsonObject jsonObj = jp.parse(result.toString()).getAsJsonObject();
            rlt = gson.fromJson(jsonObj, OneResult.class);
            if (rlt.getResult() == 0) {
                if (id == 0 && pageNum > 1) {
                    pageNum--;
                }
                ToastCustom.showToast(getActivity(), rlt.getContent(), 1900);
            } else if (rlt.getResult() == 1) {
                /** 接口调用参数 0：获取数据 1：删除浏览*/
                if (id == 0) {
                    updateList(jsonObj);
                } else if (id == 1) {
                    // The row is removed locally only after the server confirms. When the last row
                    // goes, setIsFlag(true) is called, the clear button is hidden and the empty
                    // text is shown.
                    mListDatas.remove(position);
                    if (mListDatas.size() == 0) {
                        mCollectPicAdapter.setIsFlag(true);
                        ((BrowseActivity) getActivity()).setRightTextHide(INDEX);
                        tv_unresult.setVisibility(View.VISIBLE);
                    }
                    mCollectPicAdapter.notifyDataSetChanged();
                    ToastCustom.showToast(getActivity(), rlt.getContent(), 1900);
                }
            }
            DialogUtils.DismissProgressDialog();
        }
    };

    private void updateList(JsonObject obj) {
        // Items come from the reply's "querry" array.
        List<CommonPic> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<CommonPic>>() {
        });
        if (pageNum == 1) {
            mListDatas.clear();
            mCollectPicAdapter.notifyDataSetChanged();
        }

        // Resets the footer to Idle before the cases below, so only the end case leaves it in
        // another state.
        mLoadingFooter.setState(LoadingFooter.State.Idle);

        // An empty page after earlier pages sets TheEnd, which stops scroll paging because paging
        // needs Idle. An empty first result shows the empty text and hides the clear button.
        // Otherwise the page is appended and the clear button is shown.
        if (listtemp.size() == 0 && mListDatas.size() != 0) {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            ToastCustom.showToast(getActivity(),"没有更多数据", 1900);
        } else if (listtemp.size() == 0 && mListDatas.size() == 0) {
            ((BrowseActivity) getActivity()).setRightTextHide(INDEX);
            tv_unresult.setVisibility(View.VISIBLE);
        } else {
            ((BrowseActivity) getActivity()).setRightTextShow(INDEX);
            mListDatas.addAll(listtemp);
            mCollectPicAdapter.notifyDataSetChanged();
        }
        // Also cleared here after a parsed success.
        isRefresh = false;

    }

    /**
     * Called by BrowseActivity after the server clears the picture history; pageNum is left
     * unchanged.
     */
    public void clearListData() {
        mListDatas.clear();
        mCollectPicAdapter.notifyDataSetChanged();
        tv_unresult.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the item count, not the items; BrowseActivity shows its clear button only when this
     * count is above 0.
     */
    public int getListData() {
        return mListDatas.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_unresult:
                // Tapping the empty text reloads from page 1 with the progress dialog.
                DialogUtils.startProgressDialog(getActivity());
                firstLoading();
                break;

        }
    }
}

/*
 * Lets the user choose one or more video types from a list fetched from the server, with an extra
 * row that selects all of them, and hands the choice back to the caller. The caller's current
 * choice arrives as one comma-joined string. Init builds the adapter, marks the matching rows,
 * then sends one request; its reply appends the types and marks them again. Row taps and the
 * all-select row keep the flagSelect field and the all-select icon in step with the rows. The done
 * button returns either the all text alone, or the chosen names and ids as comma-joined strings in
 * matching order.
 */
package com.fenrotia.resource.ui.search.filtervideo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.VideoFilterTypeAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VideoKind;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索条件-视频筛选-视频类型
 */

public class VideoFilterTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: FROMAT_DATA brings in the names already chosen, joined by commas;
     * RETURN_DATA and RETURN_DATA_IDS carry the chosen names and their ids back in the result.
     */
    public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.fromat_data";
    public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data";
    public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data_ids";
    private RelativeLayout rl_allSelect;
    private ImageView  iv_choose;
    private ListView listView;
    private VideoFilterTypeAdapter mVideoFilterTypeAdapter;
    /**
     * True when every row counts as chosen; the done button then returns only the all text instead
     * of single names.
     */
    private boolean flagSelect;
    private List<VideoKind> mListDatas;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.single_listview;
    }

    @Override
    public void init() {
        // Order matters here: initListener and initData use the views that initView looks up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.video_filter_type_title));
        setTopRightButtonText(getResources().getString(R.string.text_done));
        listView = (ListView) findViewById(R.id.listView);
        rl_allSelect =(RelativeLayout)findViewById(R.id.rl_allSelect);
        iv_choose = (ImageView)findViewById(R.id.iv_choose);
    }

    private void initListener() {
        rl_allSelect.setOnClickListener(this);
    }

    private void initData() {
        String filterData = getIntent().getStringExtra(FROMAT_DATA);

        //解析已选中的类型
        filterDatas = new ArrayList<String>();
        // Split yields at least one entry for any non-null string, so initSelect can always read
        // index 0. For example "Action,Drama" gives two names, and the all text on its own gives
        // one.
        String[] tempFilter = filterData.split(",");
        for (int i = 0; i < tempFilter.length; i++) {
            filterDatas.add(tempFilter[i]);
        }
        //初始化数据
        mListDatas = new ArrayList<VideoKind>();

        mVideoFilterTypeAdapter = new VideoFilterTypeAdapter(this, mListDatas, new VideoFilterTypeAdapter.CallBackListener() {
            @Override
            public void clickList(int position) {
                // Flips the tapped row's selected state and redraws the list before the all-select
                // state is worked out.
                boolean selected;
                if (mListDatas.get(position).isSelect()) {
                    selected = false;
                } else {
                    selected = true;
                }
                mListDatas.get(position).setSelect(selected);
                mVideoFilterTypeAdapter.notifyDataSetChanged();
                if (selected) {
                    // The scan stops at the first unselected row, so num reaches the list size
                    // only when every row is selected. Example: with three rows all selected, num
                    // runs 0, 1, 2 and ends at 3, which equals the size and turns the all-select
                    // icon on. Any deselect turns the flag and icon off at once.
                    int num = 0;
                    while (num < mListDatas.size()) {
                        if (!mListDatas.get(num).isSelect()) {
                            break;
                        }
                        num++;
                    }
                    if (num == mListDatas.size()) {
                        flagSelect = true;
                        selectAll(flagSelect);
                    }
                } else {
                    flagSelect = false;
                    selectAll(flagSelect);
                }
            }
        });
        listView.setAdapter(mVideoFilterTypeAdapter);
        // Runs while the list is still empty, so an incoming all choice sets flagSelect and the
        // icon before data arrives; updateList runs it again once rows exist.
        initSelect();
        
        DialogUtils.startProgressDialog(this);
        // Request id 0 is the only one interactive handles. Every branch of onPostExecute closes
        // the progress dialog opened here.
        exeRequest(0, null,  interactive);
    }
    
    /**
     * Names parsed from the incoming extra; initSelect reads them both before and after the rows
     * load.
     */
    private List<String> filterDatas;
    /**
     * 网络获取数据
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
                
                // Posts an empty parameter map to the Sckind resource and returns the raw reply
                // string, or null, as the result.
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("Sckind"), params, null, "UTF-8");
                Log.i("myLog", "搜索，图片筛选，图片类型----" + reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
            // An empty reply only closes the dialog and leaves the list empty.
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();
            } else {
                //解析json数据 判断result 成功或失败 Yes No
                OneResult res = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The reply is parsed once into obj; OneResult reads the result code and content
                // from it, and updateList reads the querry array from the same object.
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                res = gson.fromJson(obj, OneResult.class);
                // Result 0 shows the server's content text as a toast. Codes other than 0 and 1
                // close the dialog and nothing more.
                if (res.getResult() == 0) { //获取失败
                    ToastCustom.showToast(VideoFilterTypeActivity.this, res.getContent(), 1900);
                } else if (res.getResult() == 1 && id == 0) { //获取成功并解析
                    updateList(obj);
                }
                DialogUtils.DismissProgressDialog();
            }
        }


        @Override
        public void onCancelled(int id) {
            
        }
    };
    
    private void updateList(JsonObject obj) {
        List<VideoKind> mTempListData = new ArrayList<VideoKind>();
        // The querry array is decoded into VideoKind items, which are appended after any rows
        // already in the list.
        mTempListData = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<VideoKind>>() {
        });

        mListDatas.addAll(mTempListData);
        mVideoFilterTypeAdapter.notifyDataSetChanged();
        initSelect();
    }
    
    /**
     * 初始化选中状态
     */
    private void initSelect() {
        // When the first incoming name is the all text, clickSelect selects every row. Otherwise
        // each row whose name equals any incoming name is marked, and names that match no row have
        // no effect. Example: incoming "Drama" with rows Action and Drama marks only Drama.
        if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
            for (int i = 0; i < mListDatas.size(); i++) {
                for (int j = 0; j < filterDatas.size(); j++) {
                    if (mListDatas.get(i).getName().equals(filterDatas.get(j))) {
                        mListDatas.get(i).setSelect(true);
                    }
                }
            }
            mVideoFilterTypeAdapter.notifyDataSetChanged();
        } else {
            flagSelect = true;
            clickSelect(flagSelect);
        }
    }

    @Override
    protected void LeftTopButtonClick() {
        finish();
    }

    @Override
    protected void RightTopButtonClick() {
        Intent intent = new Intent();
        String mStringResult = "";
        String mStringIds = "";
        // With flagSelect set, the result is just the all text and the ids string stays empty.
        if (flagSelect) {
            mStringResult = getResources().getString(R.string.text_all);
        } else {
            // Names and ids are built together in list order, each joined by commas, so the k-th
            // name and the k-th id belong to the same row.
            for (int i = 0; i < mListDatas.size(); i++) {
                if (mListDatas.get(i).isSelect()) {
                    if (Tool.isEmpty(mStringResult)) {
                        mStringResult = mListDatas.get(i).getName();
                        mStringIds = mListDatas.get(i).getId();
                    } else {
                        mStringResult = mStringResult + "," + mListDatas.get(i).getName();
                        mStringIds = mStringIds + "," + mListDatas.get(i).getId();
                    }
                }
            }
        }
        // When nothing is chosen the result stays empty, the activity stays open, and a toast asks
        // the user to choose.
        if (!Tool.isEmpty(mStringResult)) {
            intent.putExtra(RETURN_DATA, mStringResult);
            intent.putExtra(RETURN_DATA_IDS, mStringIds);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastCustom.showToast(this, R.string.video_filter_type_unchoose, 1900);
        }
    }

    @Override
    protected void onBackKeyDown() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_allSelect:
            // Each tap on the all-select row flips the flag and applies it to every row.
            flagSelect = !flagSelect;
            clickSelect(flagSelect);
            break;

        default:
            break;
        }
    }

    /**
     * Rows take the value of the flagSelect field while the icon takes the argument; every caller
     * here passes flagSelect itself.
     */
    private void clickSelect(boolean flagSelectFlag) {
        for (int i = 0; i < mListDatas.size(); i++) {
            mListDatas.get(i).setSelect(flagSelect);
        }
        mVideoFilterTypeAdapter.notifyDataSetChanged();
        selectAll(flagSelectFlag);
    }

    private void selectAll(boolean flagSelectFlag) {
        // Only the icon changes here; row states are set by the callers.
        iv_choose.setImageResource(flagSelectFlag ? R.drawable.filter_multiple_selected_btn
                : R.drawable.filter_multiple_unselected_btn);
    }
}

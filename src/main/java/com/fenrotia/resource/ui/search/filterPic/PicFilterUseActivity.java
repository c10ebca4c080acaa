/*
 * Shows a checklist of the two use types, commercial (id "0") and non-commercial (id "1"), plus a
 * select-all row, and returns the caller's choice. The caller passes the current choice as
 * comma-separated names under FROMAT_DATA, and matching rows start checked; if the first entry is
 * the "all" text, every row starts checked. The flagSelect field tracks whether every row is
 * checked. Row clicks and the select-all row keep it in step, and Done reads it to choose between
 * returning the "all" text or the comma-joined names and ids. A network callback can also append
 * rows parsed from a response and then reapply the starting selection.
 */
package com.fenrotia.resource.ui.search.filterPic;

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
import com.fenrotia.resource.adapter.PicFilterCommonAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.FilterCommonData;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 图片筛选，商用或非商用
 */
public class PicFilterUseActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Holds either the localized "all" text or the names of the checked rows joined by commas.
     */
    public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.return_data";

    /**
     * Holds the checked rows' ids, comma-joined in the same order as the names; it stays an empty
     * string when the "all" state is returned.
     */
    public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.return_data_ids";

    public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.fromat_data";

    private ListView listView;

    private RelativeLayout rl_allSelect;

    private ImageView iv_choose;

    private PicFilterCommonAdapter mPicFilterCommonAdapter;

    private List<FilterCommonData> mListDatas;

    /**
     * The entries split from the incoming string; rows are matched against these by name, not by
     * id.
     */
    private List<String> filterDatas;

    /**
     * True only while every row counts as checked; it decides both the select-all icon and what
     * Done returns.
     */
    private boolean flagSelect;

    @Override
    protected int getCurrentLayoutID()
    {
        return R.layout.single_listview;
    }

    @Override
    public void init()
    {
        // The order matters: initData sets the adapter on the list found in initView, and its
        // initSelect call can reach selectAll, which needs iv_choose.
        initView();
        initListener();
        initData();
    }

    private void initView()
    {
        setTitleString(getResources().getString(R.string.pic_filter_use_title));
        setTopRightButtonText(getResources().getString(R.string.text_done));
        // The video flag, set by the video filter screen, replaces the title set just above.
        if (getIntent().getBooleanExtra("is_video", false))
        {
            setTitleString(getResources().getString(R.string.pic_filter_use_title_video));
        }
        listView = (ListView) findViewById(R.id.listView);
        rl_allSelect = (RelativeLayout) findViewById(R.id.rl_allSelect);
        iv_choose = (ImageView) findViewById(R.id.iv_choose);
    }

    private void initListener()
    {
        rl_allSelect.setOnClickListener(this);
    }

    private void initData()
    {
        String filterData = getIntent().getStringExtra(FROMAT_DATA);
        filterDatas = new ArrayList<String>();
        // The caller must supply FROMAT_DATA, because split is called on it directly; for example
        // "A,B" yields the entries "A" and "B".
        String[] tempFilter = filterData.split(",");
        for (int i = 0; i < tempFilter.length; i++)
        {
            filterDatas.add(tempFilter[i]);
        }
        mListDatas = new ArrayList<FilterCommonData>();
        FilterCommonData.Builder builder = new FilterCommonData.Builder();
        // These ids, "0" and "1", are what RETURN_DATA_IDS carries back for the two fixed rows.
        mListDatas.add(builder.name(getResources().getString(R.string.pic_filter_use_commercial)).id("0").build());
        mListDatas.add(builder.name(getResources().getString(R.string.pic_filter_use_non_commercial)).id("1").build());
        mPicFilterCommonAdapter = new PicFilterCommonAdapter(this, mListDatas,
                new PicFilterCommonAdapter.CallBackListener()
                {

                    @Override
                    public void clickList(int position)
                    {
                        // Flips the clicked row's own checked state.
                        boolean selected = true;
                        if (!mListDatas.get(position).isSelect())
                        {
                            selected = true;
                        }
                        else
                        {
                            selected = false;
                        }
                        mListDatas.get(position).setSelect(selected);
                        mPicFilterCommonAdapter.notifyDataSetChanged();

                        if (selected)
                        {
                            int num;
                            // The scan stops at the first unchecked row, so num reaches the size
                            // only when every row is checked; with both fixed rows checked, num
                            // ends at 2.
                            for (num = 0; num < mListDatas.size(); num++)
                            {
                                if (!mListDatas.get(num).isSelect())
                                {
                                    break;
                                }
                            }
                            if (num == mListDatas.size())
                            {
                                // 全部选上改了
                                flagSelect = true;
                                selectAll(flagSelect);
                            }
                        }
                        else
                        {
                            // Unchecking any single row clears the all state and its icon, but
                            // leaves the other rows' checks as they were.
                            flagSelect = false;
                            selectAll(flagSelect);
                        }
                    }
                });
        listView.setAdapter(mPicFilterCommonAdapter);
        // This runs after setAdapter, so the notifyDataSetChanged calls in it redraw the list that
        // is already attached.
        initSelect();
    }

    private void updateList(JsonObject obj)
    {
        // Rows come from the "querry" array of the same JsonObject whose status was checked in
        // onPostExecute. They are appended after the two fixed rows.
        List<FilterCommonData> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<FilterCommonData>>()
        {
        });
        mListDatas.addAll(listtemp);
        mPicFilterCommonAdapter.notifyDataSetChanged();
        // Reapplying the starting selection checks any new rows whose names match. In the "all"
        // case, it checks every row, new ones included.
        initSelect();
    }

    private void initSelect()
    {
        // The "all" text is recognized only as the first entry, and the match must be exact.
        if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all)))
        {
            // Every matching row is checked, but flagSelect is not changed here. So even if every
            // row matches, the all icon stays off until a click sets it.
            for (int i = 0; i < mListDatas.size(); i++)
            {
                for (int j = 0; j < filterDatas.size(); j++)
                {
                    if (mListDatas.get(i).getName().equals(filterDatas.get(j)))
                    {
                        mListDatas.get(i).setSelect(true);
                    }
                }
            }
            mPicFilterCommonAdapter.notifyDataSetChanged();
        }
        else
        {
            flagSelect = true;
            clickSelect(flagSelect);
        }
    }

    @Override
    protected void LeftTopButtonClick()
    {
        finish();
    }

    @Override
    protected void RightTopButtonClick()
    {
        Intent intent = new Intent();
        String mStringResult = "";
        String mStringIds = "";
        if (flagSelect)
        {
            // In the all state, only the "all" text is returned and the ids string stays empty.
            mStringResult = getResources().getString(R.string.text_all);
        }
        else
        {
            // Joins the checked rows in list order. For example, if both fixed rows are checked
            // while flagSelect is false, the ids string becomes "0,1".
            for (int i = 0; i < mListDatas.size(); i++)
            {
                if (mListDatas.get(i).isSelect())
                {
                    if (Tool.isEmpty(mStringResult))
                    {
                        mStringResult = mListDatas.get(i).getName();
                        mStringIds = mListDatas.get(i).getId();
                    }
                    else
                    {
                        mStringResult += "," + mListDatas.get(i).getName();
                        mStringIds += "," + mListDatas.get(i).getId();
                    }
                }
            }
        }
        // With nothing checked, no result is set and the screen stays open behind a toast.
        if (!Tool.isEmpty(mStringResult))
        {
            intent.putExtra(RETURN_DATA, mStringResult);
            intent.putExtra(RETURN_DATA_IDS, mStringIds);
            setResult(RESULT_OK, intent);
            finish();
        }
        else
        {
            ToastCustom.showToast(PicFilterUseActivity.this, R.string.pic_filter_use_unchoose, 1900);
        }
    }

    @Override
    protected void onBackKeyDown()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_allSelect:
                // Toggles the all state, and clickSelect then pushes it to every row.
                flagSelect = !flagSelect;
                clickSelect(flagSelect);
                break;

            default:
                break;
        }
    }

    /**
     * Rows take their state from the flagSelect field, and the icon takes its state from the
     * argument; every caller passes flagSelect itself, so the two agree.
     */
    private void clickSelect(boolean flagSelectFlag)
    {
        for (int i = 0; i < mListDatas.size(); i++)
        {
            mListDatas.get(i).setSelect(flagSelect);
        }
        mPicFilterCommonAdapter.notifyDataSetChanged();
        selectAll(flagSelectFlag);
    }

    /**
     * Changes only the icon; row checks are left alone.
     */
    private void selectAll(boolean flagSelectFlag)
    {
        iv_choose.setImageResource(flagSelectFlag ? R.drawable.filter_multiple_selected_btn : R.drawable.filter_multiple_unselected_btn);
    }

    Interactive interactive = new Interactive()
    {

        @Override
        public void onPreExecute(int id)
        {

        }

        @Override
        public Object doInBackground(Object arg0, int id)
        {
            // Request id 0 posts an empty parameter map to the "TypePic" resource URL. Any other
            // id returns null.
            String reString = null;
            if (id == 0)
            {
                Map<String, String> params = new HashMap<String, String>();
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("TypePic"), params, null, "UTF-8");
                Log.i("myLog", "搜索，图片筛选，图片格式----" + reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id)
        {
            // An empty response only dismisses the progress dialog, with no message.
            if (Tool.isEmpty(result))
            {
                DialogUtils.DismissProgressDialog();
            }
            else
            {
                OneResult oneResult = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The response is parsed once into a tree. Gson maps it to OneResult to read the
                // status, and updateList reads the row array from the same tree.
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                oneResult = gson.fromJson(obj, OneResult.class);
                // A result of 1 means success and 0 means failure with a message; any other value
                // only dismisses the dialog below.
                if (oneResult.getResult() == 1)
                {
                    if (id == 0)
                    {
                        updateList(obj);
                    }
                }
                else if (oneResult.getResult() == 0)
                {
                    // 请求失败
                    ToastCustom.showToast(PicFilterUseActivity.this, oneResult.getContent(), 1900);
                }
                DialogUtils.DismissProgressDialog();
            }
        }

        @Override
        public void onCancelled(int id)
        {

        }
    };
}

/*
 * Shows a two-row multi-select list for a picture search filter and returns the chosen names and
 * ids to the caller; the rows are built locally with ids "1" and "0". The caller passes its
 * current choice as a comma-separated string, and initSelect ticks matching rows, or every row
 * when the first token is the localized "all" text. Row taps, the select-all row and flagSelect
 * are kept in step through clickList, clickSelect and selectAll. The top-right button builds the
 * result from flagSelect or from the ticked rows and finishes with RESULT_OK.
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
 * 搜索。图片筛选，是否免费
 * 
 */
public class PicFilterFreeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the incoming comma-separated selection, holding row names or the "all"
	 * text.
	 */
	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.fromat_data";

	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.return_data";

	/**
	 * Result extra key for the ticked rows' ids, comma-joined in the same order as the names; when
	 * select-all is on it carries an empty string.
	 */
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.return_data_ids";

	private ListView listView;

	private RelativeLayout rl_allSelect;// 全选按钮布局

	private ImageView iv_choose;// 选中按钮

	/**
	 * True while select-all is on; it drives the iv_choose image and makes RightTopButtonClick
	 * return the "all" text instead of the ticked rows.
	 */
	private boolean flagSelect;

	private PicFilterCommonAdapter mPicFilterCommonAdapter;

	private List<FilterCommonData> mListDatas;

	/**
	 * Tokens of the incoming selection string, read only by initSelect to preset ticks.
	 */
	private List<String> filterDatas;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.single_listview;
	}

	/**
	 * Order matters: initData uses the views found by initView, and initSelect inside it touches
	 * the adapter and iv_choose.
	 */
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		super.setTitleString(getResources().getString(
				R.string.pic_filter_free_title));
		super.setTopRightButtonText(getResources().getString(
				R.string.text_done));
		listView = (ListView) findViewById(R.id.listView);
		rl_allSelect = (RelativeLayout) findViewById(R.id.rl_allSelect);
		iv_choose = (ImageView) findViewById(R.id.iv_choose);
	}

	private void initListener() {
		rl_allSelect.setOnClickListener(this);
	}

	private void initData() {
		String filterData = getIntent().getStringExtra(FROMAT_DATA);
		filterDatas = new ArrayList<String>();
		// The extra must be present, because split is called on it directly; for example "A,B"
		// gives the tokens A and B.
		String[] tempFilter = filterData.split(",");
		for (int i = 0; i < tempFilter.length; i++) {
			filterDatas.add(tempFilter[i]);
		}
		mListDatas = new ArrayList<FilterCommonData>();
		// The same builder is reused, with name and id set again before each build.
		FilterCommonData.Builder builder = new FilterCommonData.Builder();
		mListDatas.add(builder.name(
				getResources().getString(R.string.pic_filter_free_yes)).id("1")
				.build());
		mListDatas.add(builder.name(
				getResources().getString(R.string.pic_filter_free_no)).id("0")
				.build());
		mPicFilterCommonAdapter = new PicFilterCommonAdapter(this,
				mListDatas, new PicFilterCommonAdapter.CallBackListener() {

					// Toggles the tapped row, then syncs select-all. Turning a row on scans until
					// the first unticked row, so num reaches the size only when every row is on.
					// Turning any row off clears flagSelect. For example, with both rows ticked,
					// unticking the second sets flagSelect false and shows the unselected icon.
					@Override
					public void clickList(int position) {
						boolean selected;
						if (mListDatas.get(position).isSelect())
							selected = false;
						else
							selected = true;

						mListDatas.get(position).setSelect(selected);
						mPicFilterCommonAdapter.notifyDataSetChanged();

						if (selected) {
							int num = 0;
							while (num < mListDatas.size()
									&& mListDatas.get(num).isSelect()) {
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
		listView.setAdapter(mPicFilterCommonAdapter);

		// 处理回传数据选中效果
		initSelect();
	}

	/**
	 * Appends rows parsed from the "querry" array of a successful reply, then reapplies the
	 * incoming selection to the enlarged list.
	 */
	private void updateList(JsonObject obj) {
		List<FilterCommonData> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry")
				.toString(), new TypeToken<List<FilterCommonData>>() {
		});
		mListDatas.addAll(listtemp);
		mPicFilterCommonAdapter.notifyDataSetChanged();

		// 处理回传数据选中效果
		initSelect();
	}

	/**
	 * Ticks each row whose name exactly matches any incoming token, so a repeated token just ticks
	 * the same row again. When the first token is the "all" text, it instead switches select-all
	 * on and ticks every row. For example, an incoming single row name ticks that row only and
	 * leaves flagSelect false.
	 */
	private void initSelect() {
		if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for (int i = 0; i < mListDatas.size(); i++) {
				for (int j = 0; j < filterDatas.size(); j++) {
					if (mListDatas.get(i).getName().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mPicFilterCommonAdapter.notifyDataSetChanged();
		} else {
			flagSelect = true;
			clickSelect(flagSelect);
		}
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	/**
	 * With select-all on, the result is the "all" text. Otherwise the ticked rows' names and ids
	 * are comma-joined in list order, so both rows give ids "1,0". With nothing ticked and
	 * select-all off, a toast is shown and the screen stays open.
	 */
	@Override
	protected void RightTopButtonClick() {
		Intent intent = new Intent();
		String mStringResult = "";
		String mStringIds = "";
		// 全选效果
		if (flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
			for (int i = 0; i < mListDatas.size(); i++) {
				if (mListDatas.get(i).isSelect()) {
					// The first ticked row starts both strings, so no leading comma appears.
					if (Tool.isEmpty(mStringResult)) {
						mStringResult = mListDatas.get(i).getName();
						mStringIds = mListDatas.get(i).getId();
					} else {
						mStringResult = mStringResult + ","
								+ mListDatas.get(i).getName();
						mStringIds = mStringIds + ","
								+ mListDatas.get(i).getId();
					}
				}
			}
		}
		if (!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			intent.putExtra(RETURN_DATA_IDS, mStringIds);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.pic_filter_free_unchoose, 1900);
		}
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	/**
	 * Network callback keyed by request id; only id 0 does work, posting an empty parameter map to
	 * the TypePic resource URL in the background.
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {

		}

		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			switch (id) {
			case 0:// 图片格式
				Map<String, String> params = new HashMap<String, String>();
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("TypePic"), params, null, "UTF-8");
				Log.i("myLog", "搜索，图片筛选，图片格式----" + reString);
				break;
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty reply only closes the progress dialog. Otherwise the JSON is parsed once
			// into a tree, mapped to OneResult for its status, and the same tree goes to
			// updateList. Status 0 shows the server's message; the dialog is dismissed in both
			// cases.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				if (res.getResult() == 0) {
					ToastCustom.showToast(PicFilterFreeActivity.this,
							res.getContent(), 1900);
				} else if(res.getResult() == 1){
					switch (id) {
					case 0:// 图片格式
						updateList(obj);
						break;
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
		switch (v.getId()) {
		case R.id.rl_allSelect:
			// Tapping the select-all row flips the flag and applies it to every row and to the
			// icon.
			flagSelect = !flagSelect;
			clickSelect(flagSelect);
			break;

		default:
			break;
		}
	}

	/**
	 * 点击全选按钮以后的效果
	 */
	private void clickSelect(boolean flagSelectFlag) {
		// Every caller passes flagSelect itself, so the rows and the icon always end up in the
		// same state.
		for (int i = 0; i < mListDatas.size(); i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mPicFilterCommonAdapter.notifyDataSetChanged();
		selectAll(flagSelectFlag);
	}

	/**
	 * 全选按钮的效果
	 */
	private void selectAll(boolean flagSelectFlag) {
		// Changes only the icon; row ticks are left to the callers.
		iv_choose
				.setImageResource(flagSelectFlag ? R.drawable.filter_multiple_selected_btn
						: R.drawable.filter_multiple_unselected_btn);
	}

}

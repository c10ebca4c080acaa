/*
 * Lets the user pick picture-format entries fetched from the server and returns the choice to the
 * calling screen. The comma-separated filter passed in under FROMAT_DATA preselects matching rows.
 * The shared flagSelect field tracks whether every row is chosen and drives the all-select icon.
 * init runs initView before initData because the adapter callback and initSelect use the views. On
 * done, the chosen names and ids go back as comma-joined extras with RESULT_OK.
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
import com.fenrotia.resource.adapter.PicFilterSortPicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.ImageSort;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicFilterSortActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the incoming comma-separated filter names, split in initData.
	 */
	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data";
	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data";
	/**
	 * Result key for the chosen ids, comma-joined in the same order as the names; the value is
	 * empty when the all text is returned.
	 */
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterSortActivity.return_data_ids";
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.single_listview;
	}
	
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}
	
	private ListView listView;
	private RelativeLayout rl_allSelect; //全选
	
	private ImageView iv_choose;
	
	private List<ImageSort> mListDatas;
	private PicFilterSortPicAdapter mPicFilterSortPicAdapter;
	private List<String> filterDatas;  //原过滤条件
	
	private boolean flagSelect;  //选择全部的标志
	
	private void initView() {
		setTitleString(getResources().getString(R.string.pic_filter_sort_title));
		setTopRightButtonText(getResources().getString(R.string.text_done));
		
		listView = (ListView) findViewById(R.id.listView);
		rl_allSelect = (RelativeLayout)findViewById(R.id.rl_allSelect);
		
		iv_choose = (ImageView)findViewById(R.id.iv_choose);
	}
	
	private void initListener() {
		rl_allSelect.setOnClickListener(this);
	}

	private void initData() {
		String filterData = getIntent().getStringExtra(FROMAT_DATA);
		filterDatas = new ArrayList<String>();
		// For example, "A,B" gives two filter names; only the first entry decides, in initSelect,
		// whether the filter means all.
		String[] tempFilter = filterData.split(",");
		for(int i = 0 ; i < tempFilter.length ; i++) {
			filterDatas.add(tempFilter[i]);
		}
		
		mListDatas = new ArrayList<ImageSort>();
		
		mPicFilterSortPicAdapter = new PicFilterSortPicAdapter(this, mListDatas, new PicFilterSortPicAdapter.CallBackListener() {
			
			@Override
			public void clickList(int position) {
				//单选选中取消
				boolean flag = !mListDatas.get(position).isSelect();
				mListDatas.get(position).setSelect(flag);
				mPicFilterSortPicAdapter.notifyDataSetChanged();
				//如果列表全部选中，点击全选
				if(flag) {
					// A list can only become fully selected after a row turns on. The scan stops
					// at the first unselected row, so with three rows, two already on, turning on
					// the third leaves num at 3, which equals the size and sets the all flag.
					int num = 0;
					for(;num < mListDatas.size() && mListDatas.get(num).isSelect(); num++);
					if(num == mListDatas.size()) {
						flagSelect = true;
						selectAll(flagSelect);
					}
				} else {
					// Turning any row off means not everything is chosen, so the all flag and icon
					// are cleared at once.
					flagSelect = false;
					selectAll(flagSelect);
				}
			}
		});
		listView.setAdapter(mPicFilterSortPicAdapter);
		
		// Here the list is still empty, so this call only matters when the filter is all: it sets
		// the flag and icon now, and rows are marked again after loading.
		initSelect();
		
		DialogUtils.startProgressDialog(this);
		// The progress dialog is closed in onPostExecute on both the empty and non-empty paths.
		exeRequest(0, null, interactive);
	}
	
	private void updateList(JsonObject obj) {
		List<ImageSort> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<ImageSort>>(){});
		// Rows are appended, not replaced, so each successful response adds to what is already
		// listed.
		mListDatas.addAll(listtemp);
		mPicFilterSortPicAdapter.notifyDataSetChanged();
		
		initSelect();
	}
	
	private void initSelect() {
		// Names match by exact string equality. A row equal to any filter entry is selected, and
		// other rows keep their current state.
		if(!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for(int i = 0 ; i < mListDatas.size() ; i++) {
				for(int j = 0 ; j < filterDatas.size() ; j++) {
					if(mListDatas.get(i).getName().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mPicFilterSortPicAdapter.notifyDataSetChanged();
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
		// While the all flag is set, the all text is returned and no ids are collected.
		if(flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
			for(int i = 0 ; i < mListDatas.size() ; i++) {
				if(mListDatas.get(i).isSelect()) {
					// The first selected row starts both strings and later ones are appended after
					// a comma, so rows A (id 5) and C (id 9) give "A,C" and "5,9".
					if(Tool.isEmpty(mStringResult)) {
						mStringResult = mListDatas.get(i).getName();
						mStringIds = mListDatas.get(i).getId();
					} else {
						mStringResult += "," + mListDatas.get(i).getName();
						mStringIds += "," + mListDatas.get(i).getId();
					}
				}
			}
		}
		// If nothing is selected, no result is set and the screen stays open behind a toast.
		if(!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			intent.putExtra(RETURN_DATA_IDS, mStringIds);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.pic_filter_sort_unchoose, 1900);
		}
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			//全选
			case R.id.rl_allSelect:
				// Each tap on the all row flips the flag and applies it to every row, so a second
				// tap clears all selections.
				flagSelect = !flagSelect;
				clickSelect(flagSelect);
				break;
		}
	}
	
	//选中全部，或者全部不选
	private void clickSelect(boolean flagSelect) {
		for(int i = 0 ; i < mListDatas.size() ; i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mPicFilterSortPicAdapter.notifyDataSetChanged();
		selectAll(flagSelect);
	}
	
	/**
	 * Only swaps the icon; rows and the flag are left untouched.
	 */
	private void selectAll(boolean flagSelect) {
		if(flagSelect) {
			iv_choose.setImageResource(R.drawable.filter_multiple_selected_btn);
		} else {
			iv_choose.setImageResource(R.drawable.filter_multiple_unselected_btn);
		}
	}
	
	Interactive interactive = new Interactive() {
		
		@Override
		public void onPreExecute(int id) {
		}
		
		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			// Posts an empty parameter map as UTF-8 to the resource URL for this key. Any id other
			// than 0 returns null.
			if(id == 0) {
				final Map<String, String> params = new HashMap<String, String>();
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SccategoryImage"), params, null, "UTF-8");
				Log.i("myLog", "搜索，图片筛选，图片格式----" + reString);
			}
			return reString;
		}
		
		@Override
		public void onPostExecute(Object result, int id) {
			if(Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult oneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The body is parsed once as a JSON object. It is read as OneResult for the
				// status, then reused by updateList for its "querry" array.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				oneResult = gson.fromJson(obj, OneResult.class);
				// Status 0 shows the server's content text and status 1 loads the rows. Any other
				// status only closes the dialog.
				if(oneResult.getResult() == 0) {
					
					ToastCustom.showToast(PicFilterSortActivity.this, oneResult.getContent(), 1900);
					
				} else if(oneResult.getResult() == 1) {
					if(id == 0) {
						updateList(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}
		@Override
		public void onCancelled(int id) {
		}
		
	};
}

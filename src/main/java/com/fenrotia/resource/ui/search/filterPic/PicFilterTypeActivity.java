/*
 * Shows picture-type categories loaded from the server as a multi-select list and returns the
 * user's choice to the caller. The incoming FROMAT_DATA filter is split into names that preselect
 * rows, or, when its first entry is the all text, selects everything. Row taps, the all-select row
 * and the done button all read and write the flagSelect field, which keeps the all icon in step.
 * The result holds names and ids, comma-joined, under RETURN_DATA and RETURN_DATA_IDS.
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
import com.fenrotia.resource.adapter.PicFilterTypePicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.ImageCategory;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicFilterTypeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key of the caller's comma-separated filter; initData splits the value on commas.
	 */
	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.fromat_data";
	/**
	 * Key of the returned names, or of the localized all text when the all flag is set.
	 */
	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data";
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data_ids";
	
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
	
	private List<ImageCategory> mListDatas;
	private PicFilterTypePicAdapter mPicFilterTypePicAdapter;
	private List<String> filterDatas;  //原过滤条件
	
	private boolean flagSelect;  //选择全部的标志
	
	private void initView() {
		setTitleString(getResources().getString(R.string.pic_filter_type_title));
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
		// Entries keep their spacing, since matching later uses exact equality with row names.
		String[] tempFilter = filterData.split(",");
		for(int i = 0 ; i < tempFilter.length ; i++) {
			filterDatas.add(tempFilter[i]);
		}
		
		mListDatas = new ArrayList<ImageCategory>();
		
		mPicFilterTypePicAdapter = new PicFilterTypePicAdapter(this, mListDatas, new PicFilterTypePicAdapter.CallBackListener() {
			
			@Override
			public void clickList(int position) {
				//单选选中取消
				boolean flag = !mListDatas.get(position).isSelect();
				// Toggles the tapped row. The all flag is only re-evaluated below, never the other
				// rows.
				mListDatas.get(position).setSelect(flag);
				mPicFilterTypePicAdapter.notifyDataSetChanged();
				
				//如果列表全部选中，点击全选
				if(flag) {
					int num = 0;
					// Counts leading selected rows and stops at the first unselected one. With
					// four rows all on, num ends at 4 and equals the size, so the flag and icon
					// switch to all.
					for(;num < mListDatas.size() && mListDatas.get(num).isSelect(); num++);
					if(num == mListDatas.size()) {
						flagSelect = true;
						selectAll(flagSelect);
					}
				} else {
					// Any deselection clears the all flag, even if it was set by the all row.
					flagSelect = false;
					selectAll(flagSelect);
				}
			}
		});
		listView.setAdapter(mPicFilterTypePicAdapter);
		
		// The list is empty at this point, so this only sets the flag and icon when the filter is
		// all. Rows are marked after the response arrives.
		initSelect();
		
		DialogUtils.startProgressDialog(this);
		exeRequest(0, null, interactive);
	}
	
	private void updateList(JsonObject obj) {
		List<ImageCategory> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<ImageCategory>>(){});
		// addAll appends, so a second successful response would list its categories after the
		// first.
		mListDatas.addAll(listtemp);
		mPicFilterTypePicAdapter.notifyDataSetChanged();
		
		// Runs again with rows present so matching names, or every row for all, become selected.
		initSelect();
	}
	
	private void initSelect() {
		// A non-all filter only turns rows on; it never clears a selection already made.
		if(!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for(int i = 0 ; i < mListDatas.size() ; i++) {
				for(int j = 0 ; j < filterDatas.size() ; j++) {
					if(mListDatas.get(i).getName().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mPicFilterTypePicAdapter.notifyDataSetChanged();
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
		// With the all flag set, only the all text is returned and the ids string stays empty.
		if(flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
			for(int i = 0 ; i < mListDatas.size() ; i++) {
				if(mListDatas.get(i).isSelect()) {
					// The first selected row starts both strings and each later one adds a comma
					// and its value. For example, rows X (id 2) and Z (id 7) give "X,Z" and "2,7".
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
		// An empty result keeps the screen open and shows a toast instead of setting a result.
		if(!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			intent.putExtra(RETURN_DATA_IDS, mStringIds);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.pic_filter_type_unchoose, 1900);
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
				// Flips the all flag and pushes it onto every row, so the all row works as a
				// toggle.
				flagSelect = !flagSelect;
				clickSelect(flagSelect);
				break;
		}
	}
	
	//选中全部，或者全部不选
	private void clickSelect(boolean flagSelect) {
		// The parameter shadows the field; callers pass the field, so rows and icon follow one
		// state.
		for(int i = 0 ; i < mListDatas.size() ; i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mPicFilterTypePicAdapter.notifyDataSetChanged();
		selectAll(flagSelect);
	}
	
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
			if(id == 0) {
				final Map<String, String> params = new HashMap<String, String>();
				// Sends an empty parameter map in UTF-8 to the URL for this key. Other ids return
				// null.
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SckindImage"), params, null, "UTF-8");
				Log.i("myLog", "搜索，图片筛选，图片类型----" + reString);
			}
			return reString;
		}
		
		@Override
		public void onPostExecute(Object result, int id) {
			// An empty response only dismisses the dialog, with no message, and the list stays as
			// it was.
			if(Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult oneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The parsed object supplies the status through OneResult and is passed whole to
				// updateList.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				oneResult = gson.fromJson(obj, OneResult.class);
				// A result of 0 shows the server's message and 1 fills the list. Any other value
				// only closes the dialog.
				if(oneResult.getResult() == 0) {
					
					ToastCustom.showToast(PicFilterTypeActivity.this, oneResult.getContent(), 1900);
					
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

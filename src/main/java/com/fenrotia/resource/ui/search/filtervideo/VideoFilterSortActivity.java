/*
 * Lets the user pick one or more video categories as a search filter and returns both their names
 * and ids to the caller. initData splits the comma-separated preselection from FROMAT_DATA,
 * attaches an adapter over an empty list, applies the preselection once, then starts request 0. A
 * successful reply reaches updateList, which appends the rows and applies the preselection again
 * by name. The flagSelect field is shared by row clicks, the select-all row and the done button.
 * It decides whether the result is the all text or the comma-joined names and ids.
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
import com.fenrotia.resource.adapter.VideoFilterSortAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.VideoSort;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 说明 ：
//      视频搜索时，条件筛选活动，视频分类  
public class VideoFilterSortActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private RelativeLayout rl_allSelect;

	// 是否全选
	private ImageView iv_choose;

	/**
	 * Created empty in initData and filled only by updateList; the same instance is given to the
	 * adapter, so the field is never reassigned.
	 */
	private List<VideoSort> mListDatas;
	private VideoFilterSortAdapter mVideoFilterSortAdapter;

	/**
	 * Preselected category names from the caller; if the first entry equals the all text,
	 * initSelect selects every row.
	 */
	private List<String> filterDatas;
	/**
	 * True while every row is selected; the done button then returns the all text and an empty id
	 * string.
	 */
	private boolean flagSelect;

	/**
	 * RETURN_DATA carries the joined names, RETURN_DATA_IDS the joined ids, and FROMAT_DATA the
	 * incoming preselection.
	 */
	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data";
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterSortActivity.return_data_ids";
	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data";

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

	private void initView() {
		// 设置标题
		setTitleString(getResources().getString(R.string.video_filter_sort_title));
		// 设置右上角按钮文字
		setTopRightButtonText(getResources().getString(R.string.text_done));

		listView = (ListView) findViewById(R.id.listView);
		rl_allSelect = (RelativeLayout) findViewById(R.id.rl_allSelect);
		iv_choose = (ImageView) findViewById(R.id.iv_choose);
	}

	private void initListener() {
		rl_allSelect.setOnClickListener(this);
	}

	private void initData() {
		String filterData = getIntent().getStringExtra(VideoFilterSortActivity.FROMAT_DATA);
		filterDatas = new ArrayList<>();
		// For example "News,Sports" gives two entries, and a string without commas gives one.
		String[] tempFilter = filterData.split(",");
		for (int i = 0; i < tempFilter.length; i++) {
			filterDatas.add(tempFilter[i]);
		}

		mListDatas = new ArrayList<>();

		mVideoFilterSortAdapter = new VideoFilterSortAdapter(this, mListDatas,
				new VideoFilterSortAdapter.CallBackListener() {

			@Override
			public void clickList(int position) {
				// Toggles the clicked row. Selecting it turns select-all on only if no other row
				// is still off; deselecting any row turns select-all off.
				boolean flagSelect = !mListDatas.get(position).isSelect();
				mListDatas.get(position).setSelect(flagSelect);
				mVideoFilterSortAdapter.notifyDataSetChanged();
				if (flagSelect) {
					int num = 0;
					for (num = 0; num < mListDatas.size(); num++) {
						flagSelect = mListDatas.get(num).isSelect();
						if (!flagSelect) {
							break;
						}
					}

					// With four rows all selected the loop ends at num 4; if row 2 is off it stops
					// at num 2 and select-all is left unchanged.
					if (num == mListDatas.size()) {
						VideoFilterSortActivity.this.flagSelect = true;
						selectAll(VideoFilterSortActivity.this.flagSelect);
					}
				} else {
					VideoFilterSortActivity.this.flagSelect = false;
					selectAll(VideoFilterSortActivity.this.flagSelect);
				}
			}
		});
		listView.setAdapter(mVideoFilterSortAdapter);

		// The list is still empty here, so only an all preselection has an effect, setting
		// flagSelect and the icon; name matching runs again in updateList once rows arrive.
		initSelect();
		// 发送网络请求，获取视频分类
		DialogUtils.startProgressDialog(this);
		exeRequest(0, null, interactive);
	}

	private void updateList(JsonObject obj) {
		// Reads the array under the querry key of the reply into category beans and appends them.
		List<VideoSort> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<VideoSort>>() {
				});
		mListDatas.addAll(listtemp);

		mVideoFilterSortAdapter.notifyDataSetChanged();

		initSelect();
	}

	private void initSelect() {
		if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for (int i = 0; i < mListDatas.size(); i++) {
				for (int j = 0; j < filterDatas.size(); j++) {
					// Matches on the category name, not the id; matches are only set, never
					// cleared.
					if (mListDatas.get(i).getName().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mVideoFilterSortAdapter.notifyDataSetChanged();
		} else {
			// The all text selects every row and switches the select-all icon on.
			flagSelect = true;
			clickSelect(flagSelect);
		}
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	// 右上角的按钮点击事件
	@Override
	protected void RightTopButtonClick() {
		Intent intent = new Intent();

		String mStringResult = "";
		String mStringIds = "";

		// Names and ids are joined in the same order, so the nth id belongs to the nth name; for
		// example, rows News with id 3 and Sports with id 7 give News,Sports and 3,7.
		if (flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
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

		// Nothing selected leaves the result empty, so a toast is shown and the screen stays open.
		if (!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			intent.putExtra(RETURN_DATA_IDS, mStringIds);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.video_filter_sort_unchoose, 1900);
		}
	}

	// Activity节点返回
	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_allSelect:
			// The select-all row flips the shared flag and applies it to every row.
			flagSelect = !flagSelect;
			clickSelect(flagSelect);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets every row from the flagSelect field, refreshes the list, then sets the icon from the
	 * argument; callers pass the field itself.
	 */
	private void clickSelect(boolean flagSelectFlag) {
		for (int i = 0; i < mListDatas.size(); i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mVideoFilterSortAdapter.notifyDataSetChanged();
		selectAll(flagSelectFlag);
	}

	// 全选
	private void selectAll(boolean flagSelect) {
		// Changes only the icon; row states are left as they are.
		if (flagSelect) {
			iv_choose.setImageResource(R.drawable.filter_multiple_selected_btn);
		} else {
			iv_choose.setImageResource(R.drawable.filter_multiple_unselected_btn);
		}
	}

	/**
	 * Network callbacks run by exeRequest: doInBackground fetches the category list and
	 * onPostExecute parses the raw reply.
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object request, int id) {
			Map<String, String> params;
			String reString = null;
			if (id == 0) {
				// 视频分类
				params = new HashMap<String, String>();
				// Posts an empty parameter map to the SccategoryVideo resource URL with UTF-8
				// encoding.
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SccategoryVideo"),
						params, null, "UTF-8");
				Log.i("myLog", "\u641c\u7d22\uff0c\u56fe\u7247\u7b5b\u9009\uff0c\u56fe\u7247\u683c\u5f0f----" + reString);
			}

			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {

			// An empty reply only closes the progress dialog.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 shows the server's content as a toast and result 1 loads the rows.
				// Other values are ignored, and the dialog closes in every case.
				if (res.getResult() == 0) {
					ToastCustom.showToast(VideoFilterSortActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {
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

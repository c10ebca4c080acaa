/*
 * Lets the user pick one or more video formats as a search filter and returns the choice to the
 * caller. init builds the views. initData then splits the comma-separated preselection passed in
 * FROMAT_DATA, attaches an adapter over an empty list and starts request 0. onPostExecute hands a
 * successful reply to updateList, which fills the list and applies the preselection. Row clicks,
 * the select-all row and the done button all share the flagSelect field. That field marks whether
 * every row is selected and decides whether the result is the all text or a comma-joined list of
 * formats.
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
import com.fenrotia.resource.adapter.VideoFilterTypePicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.TypeVideo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 说明 ：
//      视频搜索时，条件筛选活动，视频格式   
public class VideoFilterFromatActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private RelativeLayout rl_allSelect;

	// 是否全选
	private ImageView iv_choose;

	/**
	 * Created empty in initData and filled only by updateList; the same instance is given to the
	 * adapter, so the field is never reassigned.
	 */
	private List<TypeVideo> mListDatas;
	private VideoFilterTypePicAdapter mVideoFilterTypePicAdapter;

	/**
	 * Preselected values from the caller, split on commas; if the first entry equals the all text,
	 * initSelect selects every row instead of matching values.
	 */
	private List<String> filterDatas;
	/**
	 * True while every row is selected; RightTopButtonClick then returns the all text instead of
	 * the joined videotype values.
	 */
	private boolean flagSelect;

	/**
	 * FROMAT_DATA carries the incoming preselection and RETURN_DATA carries the comma-joined
	 * result back to the caller.
	 */
	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data";
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data_ids";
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
		setTitleString(getResources().getString(R.string.video_filter_fromat_title));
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
		String filterData = getIntent().getStringExtra(VideoFilterFromatActivity.FROMAT_DATA);
		filterDatas = new ArrayList<>();
		// For example "MP4,AVI" gives the two entries MP4 and AVI, and a string without commas
		// gives a single entry.
		String[] tempFilter = filterData.split(",");
		for (int i = 0; i < tempFilter.length; i++) {
			filterDatas.add(tempFilter[i]);
		}

		mListDatas = new ArrayList<>();

		mVideoFilterTypePicAdapter = new VideoFilterTypePicAdapter(this, mListDatas,
				new VideoFilterTypePicAdapter.CallBackListener() {

			@Override
			public void clickList(int position) {
				// Toggles the clicked row. When it becomes selected, the loop looks for any row
				// still unselected; deselecting any row turns the select-all state off at once.
				boolean flagSelect = !mListDatas.get(position).isSelect();
				mListDatas.get(position).setSelect(flagSelect);
				mVideoFilterTypePicAdapter.notifyDataSetChanged();
				if (flagSelect) {
					int num = 0;
					for (num = 0; num < mListDatas.size(); num++) {
						flagSelect = mListDatas.get(num).isSelect();
						if (!flagSelect) {
							break;
						}
					}

					// With three rows all selected the loop ends at num 3 and the select-all icon
					// turns on; if row 1 is off it stops at num 1 and the state is left as it was.
					if (num == mListDatas.size()) {
						VideoFilterFromatActivity.this.flagSelect = true;
						selectAll(VideoFilterFromatActivity.this.flagSelect);
					}
				} else {
					VideoFilterFromatActivity.this.flagSelect = false;
					selectAll(VideoFilterFromatActivity.this.flagSelect);
				}
			}
		});
		listView.setAdapter(mVideoFilterTypePicAdapter);

		// 发送网络请求，获取视频格式
		DialogUtils.startProgressDialog(this);
		// Request id 0 is the only id that doInBackground and onPostExecute handle; onPostExecute
		// closes the progress dialog started above.
		exeRequest(0, null, interactive);
	}

	private void updateList(JsonObject obj) {
		// Reads the array under the querry key of the reply into row beans and appends them to the
		// shared list.
		List<TypeVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<TypeVideo>>() {
				});
		mListDatas.addAll(listtemp);

		mVideoFilterTypePicAdapter.notifyDataSetChanged();

		// The preselection is applied only after rows arrive, because it is matched against their
		// values.
		initSelect();
	}

	private void initSelect() {
		// Compares each row's videotype with every preselected value; matches are only set, never
		// cleared, so rows the caller did not list keep their current state.
		if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for (int i = 0; i < mListDatas.size(); i++) {
				for (int j = 0; j < filterDatas.size(); j++) {
					if (mListDatas.get(i).getVideotype().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mVideoFilterTypePicAdapter.notifyDataSetChanged();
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

		// When flagSelect is off, the result is the selected rows' videotype values joined by
		// commas; for example, selected rows MP4 and AVI give MP4,AVI.
		if (flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
			for (int i = 0; i < mListDatas.size(); i++) {
				if (mListDatas.get(i).isSelect()) {
					if (Tool.isEmpty(mStringResult)) {
						mStringResult = mListDatas.get(i).getVideotype();
						mStringIds = mListDatas.get(i).getVideotype();
					} else {
						mStringResult = mStringResult + "," + mListDatas.get(i).getVideotype();
						mStringIds = mStringIds + mListDatas.get(i).getVideotype();
					}
				}
			}
		}

		// An empty result means nothing was selected, so a toast is shown and the screen stays
		// open.
		if (!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.video_filter_fromat_unchoose, 1900);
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
	 * argument; each caller passes the field itself, so the two agree.
	 */
	private void clickSelect(boolean flagSelectFlag) {
		for (int i = 0; i < mListDatas.size(); i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mVideoFilterTypePicAdapter.notifyDataSetChanged();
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
	 * Network callbacks run by exeRequest: doInBackground fetches the format list and returns the
	 * raw reply, and onPostExecute parses it.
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
				// 视频格式
				params = new HashMap<String, String>();
				// Posts an empty parameter map to the TypeVideo resource URL with UTF-8 encoding.
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("TypeVideo"), params,
						null, "UTF-8");
				Log.i("myLog", "\u641c\u7d22\uff0c\u89c6\u9891\u7b5b\u9009\uff0c\u89c6\u9891\u683c\u5f0f----" + reString);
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
				// Result 0 shows the server's content as a toast and result 1 loads the rows. Any
				// other value is ignored, and the dialog is closed in every case.
				if (res.getResult() == 0) {
					ToastCustom.showToast(VideoFilterFromatActivity.this, res.getContent(), 1900);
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

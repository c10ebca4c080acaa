/*
 * Lets the user pick one or more picture formats, fetched from the server, for a search filter and
 * returns the chosen format names to the caller. initData splits the caller's comma-separated
 * selection, shows a progress dialog and starts request 0. On a successful reply, updateList fills
 * the list and initSelect ticks matching formats, or all of them when the first token is the
 * localized "all" text. Row taps, the select-all row and flagSelect stay in step through
 * clickList, clickSelect and selectAll, and the top-right button returns either the "all" text or
 * the ticked formats joined by commas.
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
import com.fenrotia.resource.adapter.PicFilterFromatTypePicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.TypePic;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索。图片筛选，图片格式
 * 
 */
public class PicFilterFromatActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data";

	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data";

	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data_ids";

	private ListView listView;

	private RelativeLayout rl_allSelect;// 全选按钮布局

	private ImageView iv_choose;// 选中按钮

	/**
	 * True while select-all is on; it controls the iv_choose image and whether the "all" text is
	 * returned.
	 */
	private boolean flagSelect;

	private PicFilterFromatTypePicAdapter mPicFilterFromatTypePicAdapter;

	/**
	 * Starts empty and is filled only by updateList after the server reply, so until then
	 * select-all and Done act on an empty list.
	 */
	private List<TypePic> mListDatas;

	/**
	 * Incoming selection tokens; they are kept until the reply arrives because presetting ticks
	 * needs the loaded rows.
	 */
	private List<String> filterDatas;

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
		super.setTitleString(getResources().getString(
				R.string.pic_filter_fromat_title));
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
		// gives A and B.
		String[] tempFilter = filterData.split(",");
		for (int i = 0; i < tempFilter.length; i++) {
			filterDatas.add(tempFilter[i]);
		}
		mListDatas = new ArrayList<TypePic>();
		mPicFilterFromatTypePicAdapter = new PicFilterFromatTypePicAdapter(this,
				mListDatas, new PicFilterFromatTypePicAdapter.CallBackListener() {

					// Toggles the tapped format and syncs select-all. Turning a row on scans until
					// the first unticked row, so num equals the size only when all rows are on.
					// Unticking any row clears flagSelect and shows the unselected icon.
					@Override
					public void clickList(int position) {
						boolean selected;
						if (mListDatas.get(position).isSelect())
							selected = false;
						else
							selected = true;

						mListDatas.get(position).setSelect(selected);
						mPicFilterFromatTypePicAdapter.notifyDataSetChanged();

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
		listView.setAdapter(mPicFilterFromatTypePicAdapter);
		// The dialog stays up until onPostExecute dismisses it, for empty and parsed replies
		// alike.
		DialogUtils.startProgressDialog(this);

		// 请求图片格式参数
		exeRequest(0, null, interactive);
	}

	/**
	 * Appends formats from the reply's "querry" array. initSelect must run here because the rows
	 * only exist once the reply is in.
	 */
	private void updateList(JsonObject obj) {
		List<TypePic> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry")
				.toString(), new TypeToken<List<TypePic>>() {
		});
		mListDatas.addAll(listtemp);
		mPicFilterFromatTypePicAdapter.notifyDataSetChanged();

		// 处理回传数据选中效果
		initSelect();
	}

	/**
	 * Ticks each format whose image type exactly equals any incoming token. If the first token is
	 * the "all" text, it turns select-all on and ticks every row instead.
	 */
	private void initSelect() {
		if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			for (int i = 0; i < mListDatas.size(); i++) {
				for (int j = 0; j < filterDatas.size(); j++) {
					if (mListDatas.get(i).getImagetype()
							.equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mPicFilterFromatTypePicAdapter.notifyDataSetChanged();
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
	 * With select-all on, RETURN_DATA is the "all" text. Otherwise it is the ticked formats' image
	 * types, comma-joined in list order, so ticked A then B give "A,B". If nothing is ticked, a
	 * toast is shown and the screen stays open.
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
					// The first ticked format starts the string, so no leading comma appears.
					if (Tool.isEmpty(mStringResult)) {
						mStringResult = mListDatas.get(i).getImagetype();
						mStringIds = mListDatas.get(i).getImagetype();
					} else {
						mStringResult = mStringResult + ","
								+ mListDatas.get(i).getImagetype();
						mStringIds = mStringIds
								+ mListDatas.get(i).getImagetype();
					}
				}
			}
		}
		if (!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastCustom.showToast(this, R.string.pic_filter_fromat_unchoose,
					1900);
		}
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	/**
	 * Request callback keyed by id; only id 0 does work, posting an empty parameter map to the
	 * TypePic resource URL off the main thread.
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
			// An empty reply only closes the dialog. Otherwise the JSON tree is parsed once,
			// mapped to OneResult for its status, and reused by updateList. Status 0 shows the
			// server message, and the dialog is dismissed either way.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				if (res.getResult() == 0) {
					ToastCustom.showToast(PicFilterFromatActivity.this,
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
			// Flips select-all and pushes the new state to every row and to the icon.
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
		// Every caller passes flagSelect itself, so the rows and the icon always match.
		for (int i = 0; i < mListDatas.size(); i++) {
			mListDatas.get(i).setSelect(flagSelect);
		}
		mPicFilterFromatTypePicAdapter.notifyDataSetChanged();
		selectAll(flagSelectFlag);
	}

	/**
	 * 全选按钮的效果
	 */
	private void selectAll(boolean flagSelectFlag) {
		// Updates only the icon; row state is set by the callers.
		iv_choose
				.setImageResource(flagSelectFlag ? R.drawable.filter_multiple_selected_btn
						: R.drawable.filter_multiple_unselected_btn);
	}

}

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

public class PicFilterCopyRightActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent keys shared with FilterActivity, which reads and writes them through these constants.
	 */
	public static final String FROMAT_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.fromat_data";
	public static final String RETURN_DATA = "com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.return_data";
	public static final String RETURN_DATA_IDS = "com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.return_data_ids";

	/**
	 * Name tokens from the incoming selection, used by initSelect to mark entries.
	 */
	private List<String> filterDatas;
	private List<FilterCommonData> mListDatas;
	private ListView listView;
	/**
	 * True while every entry is selected. Done then returns the "all" text with an empty ID string
	 * instead of listing names.
	 */
	private boolean flagSelect;
	private RelativeLayout rl_allSelect;
	private ImageView iv_choose;
	private PicFilterCommonAdapter mPicFilterCommonAdapter;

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
		setTitleString(getResources().getString(
				R.string.pic_filter_copyright_title));
		setTopRightButtonText(getResources().getString(R.string.text_done));
		listView = (ListView) findViewById(R.id.listView);

		rl_allSelect = (RelativeLayout) findViewById(R.id.rl_allSelect);
		iv_choose = (ImageView) findViewById(R.id.iv_choose);
	}

	private void initListener() {
		// Only the all-select row is wired here; list rows report taps through the adapter's
		// callback.
		rl_allSelect.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String filterData = getIntent().getStringExtra(FROMAT_DATA);

		filterDatas = new ArrayList<String>();
		// The incoming text is split on commas, so "X,Y" gives the tokens X and Y, and text
		// without a comma gives a single token.
		String[] tempFilter = filterData.split(",");

		for (int i = 0; i < tempFilter.length; i++) {
			filterDatas.add(tempFilter[i]);
		}

		mListDatas = new ArrayList<FilterCommonData>();
		FilterCommonData.Builder builder = new FilterCommonData.Builder();
		mListDatas.add(builder.name(
				getResources().getString(R.string.pic_filter_copyright_transfer))
				.id("0").build());
		mListDatas.add(builder.name(
				getResources().getString(R.string.pic_filter_copyright_agent))
				.id("1").build());

		mPicFilterCommonAdapter = new PicFilterCommonAdapter(PicFilterCopyRightActivity.this,mListDatas,
				new PicFilterCommonAdapter.CallBackListener() {

					@Override
					public void clickList(int position) {
						// The tapped entry's selection is toggled first. After a select, num
						// counts the leading selected entries, and all-select turns on only if it
						// reaches the list size. For example, with two entries, the first already
						// selected and the second just tapped, num reaches 2. Any deselect clears
						// all-select at once.
						boolean selected = true;
						if (mListDatas.get(position).isSelect())
							selected = false;
						mListDatas.get(position).setSelect(selected);
						mPicFilterCommonAdapter.notifyDataSetChanged();
						if (selected) {
							int num = 0;
							while (num < mListDatas.size()) {
								if (mListDatas.get(num).isSelect())
									num++;
								else
									break;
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
		// Runs after the adapter is set, because initSelect notifies it.
		initSelect();
	}

	/**
	 * 从服务器上更新数据
	 * 
	 * @param obj
	 */
	private void updateList(JsonObject obj) {
		// Entries from the response's "querry" array are appended after the fixed entries. The
		// selection is then applied again, which can only mark entries, never clear them.
		List<FilterCommonData> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<FilterCommonData>>() {
				});
		mListDatas.addAll(listtemp);
		mPicFilterCommonAdapter.notifyDataSetChanged();
		initSelect();
	}

	/**
	 * 设置选中
	 */
	private void initSelect() {
		// 判断是否全选
		if (!filterDatas.get(0).equals(getResources().getString(R.string.text_all))) {
			// Each entry whose name equals any incoming token is marked selected, and entries
			// already selected stay selected.
			for (int i = 0; i < mListDatas.size(); i++) {
				for (int j = 0; j < filterDatas.size(); j++) {
					if (mListDatas.get(i).getName().equals(filterDatas.get(j))) {
						mListDatas.get(i).setSelect(true);
					}
				}
			}
			mPicFilterCommonAdapter.notifyDataSetChanged();
		} else {
			// Selects every entry and shows the all-selected icon through clickSelect.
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
		// When all-select is on, the ID string stays empty.
		if (flagSelect) {
			mStringResult = getResources().getString(R.string.text_all);
		} else {
			for (int i = 0; i < mListDatas.size(); i++) {
				if (mListDatas.get(i).isSelect()) {
					// The first selected entry starts both strings; later ones are appended after
					// a comma, so names and IDs stay in the same order.
					if (Tool.isEmpty(mStringResult)) {
						mStringResult = mListDatas.get(i).getName();
						mStringIds = mListDatas.get(i).getId();
					} else {
						mStringResult = new StringBuilder(mStringResult)
								.append(",")
								.append(mListDatas.get(i).getName()).toString();
						mStringIds = new StringBuilder(mStringIds).append(",")
								.append(mListDatas.get(i).getId()).toString();
					}
				}
			}
		}
		// An empty result means nothing was chosen, so a toast is shown and the screen stays open.
		if (!Tool.isEmpty(mStringResult)) {
			intent.putExtra(RETURN_DATA, mStringResult);
			intent.putExtra(RETURN_DATA_IDS, mStringIds);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			ToastCustom.showToast(PicFilterCopyRightActivity.this, R.string.pic_filter_copyright_unchoose, 1900);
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
			flagSelect = !flagSelect;
			clickSelect(flagSelect);
			break;
		}
	}

	/**
	 * 点击全选
	 * 
	 * @param flagSelect
	 */
	private void clickSelect(boolean flagSelect) {
		// Applies one state to every entry, then updates the icon to match.
		for (int i = 0; i < mListDatas.size(); i++)
			mListDatas.get(i).setSelect(flagSelect);
		mPicFilterCommonAdapter.notifyDataSetChanged();
		selectAll(flagSelect);
	}

	/**
	 * 设置全选图标
	 * 
	 * @param flagSelect
	 */
	private void selectAll(boolean flagSelect) {
		// Changes only the icon and leaves the entries as they are.
		iv_choose
				.setImageResource(flagSelect ? R.drawable.filter_multiple_selected_btn
						: R.drawable.filter_multiple_unselected_btn);
	}

	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int tag) {

		}

		@Override
		public Object doInBackground(Object in, int tag) {
			// Only tag 0 sends a request, posting empty parameters to the "TypePic" URL; other
			// tags return null.
			String reString = null;
			if (tag == 0) {
				Map<String, String> params = new HashMap<String, String>();
				String url = RequestDataManagerNew
						.getResourceURL("TypePic");
				reString = RequestDataManagerNew.PostDataNews(url, params,
						null, "UTF-8");
				Log.i("myLog", "搜索，图片筛选，图片格式----" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object out, int tag) {
			// An empty response only dismisses the progress dialog.
			if (Tool.isEmpty(out)) {
				DialogUtils.DismissProgressDialog();
				return;
			}
			OneResult oneResult = new OneResult();
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonObject obj = parser.parse(out.toString()).getAsJsonObject();
			oneResult = gson.fromJson(obj, OneResult.class);
			// Result 0 shows the server's message; result 1 with tag 0 appends the returned
			// entries. The dialog is dismissed after either case.
			if (oneResult.getResult() == 0) {
				ToastCustom.showToast(PicFilterCopyRightActivity.this,
						oneResult.getContent(), 1900);
			} else if (oneResult.getResult() == 1) {
				if (tag == 0) {
					updateList(obj);
				}
			}
			DialogUtils.DismissProgressDialog();
		}

		@Override
		public void onCancelled(int tag) {

		}

	};
}

/*
 * Runs a search screen where a keyword is typed, picked from past searches or tapped from server
 * hot words, and each route ends in clickSearch, which stores the keyword in a local xUtils
 * database and opens SearchResultActivity with the keyword and a type of "0" or "1". Empty input
 * shows the hot-word cloud; typed text swaps it for saved searches whose content contains that
 * text. Every onResume puts the last searched keyword back in the box, reruns that history match,
 * and asks the server again for hot words through the interactive callbacks with request id 0. The
 * history list is shared with its adapter, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.fenrotia.resource.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.HistoryRecordAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.HotWord;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.sqlite.HistoryRecord;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.CreateTextView;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.FlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener  {
	
	/**
	 * Created in initData; every history read, save and delete goes through it.
	 */
	private DbUtils db;
	private ImageView iv_search;
	private EditText et_search;
	private ListView lv_hisRecord;
	private HistoryRecordAdapter mHistoryRecordAdapter;
	/**
	 * The same list instance is handed to HistoryRecordAdapter in initRecord, so it must be filled
	 * and cleared in place, never reassigned; when not empty its last entry is a placeholder
	 * clear-history row, not a saved search.
	 */
	private List<HistoryRecord> mHistoryRecords;
	
	private TextView tv_hoteSearch;
	private FlowLayout fl_flow;
	private List<TextView> mTextViews;
	
	/**
	 * These values go out as the "type" extra and are stored with each history record, so tapping
	 * a history row repeats the same kind of search.
	 */
	private static final String TYPE_PIC = "0";
	private static final String TYPE_VIDEO = "1";
	/**
	 * Last keyword sent to the results screen; onResume writes it back into the search box. It is
	 * null until the first search.
	 */
	private String mKeyworkString;
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_search;
	}

	@Override
	public void init() {
		// initListener attaches to the views found by initView, so this order must hold.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.search_title));
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		lv_hisRecord = (ListView) findViewById(R.id.lv_hisRecord);
		tv_hoteSearch = (TextView) findViewById(R.id.tv_hoteSearch);
		fl_flow = (FlowLayout) findViewById(R.id.fl_flow);
		// Starts with hot words showing; the history list stays hidden until text is typed.
		displayView(true);
	}

	private void initListener() {
		iv_search.setOnClickListener(this);
		et_search.addTextChangedListener(mTextWatcher);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// isNotNull returns true when the box has text, so the search runs only then.
					if (isNotNull()) {
						clickSearch(et_search.getText().toString(), TYPE_PIC);
					}
				}
				// Returning false does not report the editor action as consumed.
				return false;
			}
		});
		
		lv_hisRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The final row is the clear-history placeholder appended by getHistoryRecord, so
				// tapping it wipes the history instead of searching; any other row repeats its
				// saved keyword and type.
				if (position == mHistoryRecords.size() - 1) {
					clearHistory();
				}else {
					clickSearch(mHistoryRecords.get(position).getContent(), mHistoryRecords.get(position).getType());
				}
			}
		});
	}
	private void initData() {
		db = DbUtils.create(getApplicationContext());
		initRecord();
	}
	
	private void initRecord(){
		mHistoryRecords = new ArrayList<HistoryRecord>();
		mHistoryRecordAdapter = new HistoryRecordAdapter(this, mHistoryRecords);
		lv_hisRecord.setAdapter(mHistoryRecordAdapter);
	}
	
	private List<HotWord> mHotWords;
	/**
	 * Reads the "querry" array of the reply into HotWord objects and rebuilds the flow layout with
	 * one text view per non-empty keyword.
	 */
	private void updateHotWord(JsonObject obj){
		List<HotWord> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<HotWord>>(){});
		mHotWords = listtemp;
		mTextViews = new ArrayList<TextView>();
		for (int i = 0; i < mHotWords.size(); i++) {
			// Empty keywords get no view and leave the list, so the view index stays the hot-word
			// index used in the click handler below.
			if (!Tool.isEmpty(mHotWords.get(i).getKeyword())) {
				mTextViews.add(CreateTextView.createTextView(this, mHotWords.get(i).getKeyword()));
			} else {
				// Example: keywords ["a", "", "b"]; at i = 1 the empty entry is removed and i
				// drops to 0, the loop's i++ brings it back to 1, now holding "b", so no entry is
				// skipped.
				mHotWords.remove(i--);
			}
		}
		// This runs after every hot-word reply, so the old views are removed before new ones are
		// added.
		fl_flow.removeAllViews();
		for (int i = 0; i < mTextViews.size(); i++) {
			fl_flow.addView(mTextViews.get(i));
			// Copied into a final local so each click listener keeps its own position.
			final int index = i;
			mTextViews.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String type = TYPE_PIC;
					// A hot word of type "3" opens a video search; every other type opens a
					// picture search.
					if (mHotWords.get(index).getType().equals("3")) {
						type = TYPE_VIDEO;
					}
					clickSearch(((TextView)v).getText().toString(), type);
				}
			});
		}
		
	}
	
	/**
	 * Callbacks for the hot-word request started in onResume; id 0 is the only request this
	 * activity sends.
	 */
	Interactive interactive = new Interactive() {

        @Override
        public void onPreExecute(int id) {

        }

        @Override
        public Object doInBackground(Object arg0, int id) {
            String reString = null;
            // Posts with no parameters to the GetHotWord address and returns the raw reply text;
            // any other id returns null.
            if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("GetHotWord"), params, null,
						"UTF-8");
				Log.i("myLog", "获取关键字：：："+ reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object result, int id) {
            // An empty reply only closes the progress dialog; the hot words on screen stay as they
            // were.
            if (Tool.isEmpty(result)) {
                DialogUtils.DismissProgressDialog();

            } else {
                OneResult res = new OneResult();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
                res = gson.fromJson(obj, OneResult.class);
                // Result 0 shows the reply's content as a toast and leaves the hot words
                // unchanged; result 1 rebuilds them from the same parsed object.
                if (res.getResult() == 0) {
                    ToastCustom.showToast(SearchActivity.this, res.getContent(), 1900);
                } else if (res.getResult() == 1) {
                    switch (id) {
                        case 0:
                        	updateHotWord(obj);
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

	/**
	 * Empty text shows hot words; any other text replaces the history list with matching records.
	 * If nothing matches, hot words show again and the list is left empty.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().equals("") || s.toString() == null ) {
				displayView(true);
			}else{
				displayView(false);
				mHistoryRecords.clear();
				List<HistoryRecord> mHisRes = getHistoryRecord(s.toString());
				if (!Tool.isEmpty(mHisRes)) {
					mHistoryRecords.addAll(mHisRes);
				}else{
					displayView(true);
				}
				mHistoryRecordAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
		
	}

	@Override
	protected void onBackKeyDown() {
		finish();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			if (isNotNull()) {
				clickSearch(et_search.getText().toString(), TYPE_PIC);
			}
			break;
		}
	}
	
	/**
	 * 非空判断
	 */
	private boolean isNotNull() {
		// Shows a toast itself when the box is empty, so callers only need to skip the search on
		// false.
		if (Tool.isEmpty(et_search.getText().toString())) {
			ToastCustom.showToast(
					SearchActivity.this,
					R.string.search_input_null, 1900);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 点击搜索
	 */
	private void clickSearch(String keyword, String type){
		// History is saved before the results screen opens; database errors are caught inside
		// saveHistory, so a failed save still lets the search go ahead. The keyword is kept
		// afterwards for onResume to restore.
		saveHistory(keyword, type);
		Intent intent = new Intent();
		intent.setClass(this, SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("type", type);
		startActivity(intent);
		mKeyworkString = keyword;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the field is still null, and a TextView treats null text as empty.
		et_search.setText(mKeyworkString);
		// Puts the cursor after the restored text.
		et_search.setSelection(et_search.getText().toString().length());
		if (!Tool.isEmpty(et_search.getText().toString())) {
			displayView(false);
			mHistoryRecords.clear();
			List<HistoryRecord> mHisRes = getHistoryRecord(et_search.getText().toString());
			if (!Tool.isEmpty(mHisRes)) {
				mHistoryRecords.addAll(mHisRes);
			}else{
				displayView(true);
			}
			mHistoryRecordAdapter.notifyDataSetChanged();
		}else{
			displayView(true);
		}
		// Hot words are fetched again on every resume, behind a progress dialog that the callbacks
		// close.
		DialogUtils.startProgressDialog(this);
		exeRequest(0, null, interactive);
	}
	
	/**
	 * 保存历史记录
	 */
	@SuppressWarnings("static-access")
	private void saveHistory(String keywork, String type){
		// Keeps one row per keyword and user: a row with the same content and the user id from
		// preferences keeps its id and is updated with the new time and type, otherwise a new row
		// is saved. The lookup runs only once the table exists; before that a new row is always
		// saved.
		try {
			HistoryRecord mHiRe = null;
			if (db.tableIsExist(HistoryRecord.class)) {
				mHiRe = db.findFirst(Selector.from(HistoryRecord.class)
						.where("content", "==", keywork)
						.and("user_id", "==",SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", "")));
			}
			HistoryRecord mHistoryRecord = new HistoryRecord();
			mHistoryRecord.setUser_id(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
			mHistoryRecord.setTime(new Date());
			mHistoryRecord.setContent(keywork);
			mHistoryRecord.setType(type);
			if (Tool.isEmpty(mHiRe)) {
				db.save(mHistoryRecord);
			} else {
				mHistoryRecord.setId(mHiRe.getId());
				db.update(mHistoryRecord);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 清除历史记录
	 */
	private void clearHistory(){
		try {
			// Drops the trailing placeholder row first. deleteAll empties the whole HistoryRecord
			// table, rows of every user id included, then the in-memory list is cleared so the
			// adapter shows nothing.
			mHistoryRecords.remove(mHistoryRecords.size() - 1);
			db.deleteAll(HistoryRecord.class);
			ToastCustom.showToast(this, R.string.search_history_clear_sus, 1900);
			mHistoryRecords.clear();
			mHistoryRecordAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取历史记录
	 */
	@SuppressWarnings("unused")
	private void getHistoryRecord(){
		mHistoryRecords.clear();
		try {
			// Loads every record ordered by time, the true flag asking for descending order, and
			// appends the clear-history row when any exist.
			List<HistoryRecord> mHisRes = db.findAll(Selector.from(HistoryRecord.class).orderBy("time", true));
			if (!Tool.isEmpty(mHisRes)) {
				HistoryRecord mHistoryRecord = new HistoryRecord();
				mHistoryRecord.setContent(getResources().getString(R.string.search_history_clear));
				mHisRes.add(mHistoryRecord);
				mHistoryRecords.addAll(mHisRes);
			}
			mHistoryRecordAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取历史记录
	 */
	private List<HistoryRecord> getHistoryRecord(String keyword){
		// Matches records whose content contains the keyword anywhere, using SQL LIKE with % on
		// both sides, ordered by time; for example "cat" matches "black cat" and "cats". A
		// placeholder holding the clear-history string is appended when anything matches, which is
		// why callers treat the last row specially. If the query throws, the empty list made here
		// is returned.
		List<HistoryRecord> mHisRes = new ArrayList<HistoryRecord>();
		try {
			mHisRes = db.findAll(Selector.from(HistoryRecord.class).where("content", "like", "%" + keyword + "%").orderBy("time", true));
			if (!Tool.isEmpty(mHisRes)) {
				HistoryRecord mHistoryRecord = new HistoryRecord();
				mHistoryRecord.setContent(getResources().getString(R.string.search_history_clear));
				mHisRes.add(mHistoryRecord);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mHisRes;
	}
	
	/**
	 * true shows the hot-word title and flow layout and hides history; false does the reverse, so
	 * only one panel is visible at a time.
	 */
	private void displayView(boolean flag){
		if (flag) {
			tv_hoteSearch.setVisibility(View.VISIBLE);
			fl_flow.setVisibility(View.VISIBLE);
			lv_hisRecord.setVisibility(View.GONE);
		}else{
			tv_hoteSearch.setVisibility(View.GONE);
			fl_flow.setVisibility(View.GONE);
			lv_hisRecord.setVisibility(View.VISIBLE);
		}
	}

}

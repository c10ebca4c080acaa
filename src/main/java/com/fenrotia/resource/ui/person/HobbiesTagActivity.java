/*
 * Loads the user's hobby tags into a grid and sends the selected tag ids back when the top-right
 * button is pressed. Request id 0 fetches the tags and builds the adapter in updateTag; request id
 * 1 posts the comma-joined ids and closes the screen on success. mTagIds records the selection by
 * grid position and stays null until a tag list has loaded.
 */
package com.fenrotia.resource.ui.person;

import android.util.Log;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.GridHobbiesAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.HobbyTagData;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HobbiesTagActivity extends BaseActivity {
	private GridView gv_content;
	private List<HobbyTagData> mHobbyTagDatas;
	private GridHobbiesAdapter mGridHobbiesAdapter;
	/**
	 * Maps grid position to tag id for each selected tag; keying by position means toggling one
	 * cell adds or removes a single entry.
	 */
	private HashMap<Integer,String> mTagIds;
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_hobbies_tag;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView(){
		setTitleString(getResources().getString(R.string.hobbies_tag_title));
		setTopRightButtonText(getResources().getString(R.string.text_ok));
		gv_content = (GridView) findViewById(R.id.gv_content);
	}

	private void initListener(){

	}

	private void initData(){
		exeRequest(0, null, interactive);
	}

	private void updateTag(JsonObject obj){
		// Each successful load replaces the list, the selection map and the adapter, so the
		// selection starts empty.
		List<HobbyTagData> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<HobbyTagData>>(){});
		mHobbyTagDatas = listtemp;
		mTagIds = new HashMap<Integer,String>();
		mGridHobbiesAdapter = new GridHobbiesAdapter(this, mHobbyTagDatas, new GridHobbiesAdapter.CallBackListener() {
			
			@Override
			public void deleteTag(int position) {
				// ordertype "1" marks the cell's item as selected and "0" as not selected.
				mHobbyTagDatas.get(position).setOrdertype("0");
				// The int position is boxed to the Integer key, so the matching entry is removed.
				mTagIds.remove(position);
			}
			
			@Override
			public void addTag(int position) {
				mHobbyTagDatas.get(position).setOrdertype("1");
				mTagIds.put(position, mHobbyTagDatas.get(position).getId());
			}
		});

		gv_content.setAdapter(mGridHobbiesAdapter);
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
		// tags are only loaded after a successful request
		if (mTagIds == null) {
			ToastCustom.showToast(this, R.string.hobbies_tag_choose, 1900);
			return;
		}
		// The selected ids are joined in HashMap iteration order, e.g. {2:"7", 5:"11"} can give
		// "7,11"; that order is not guaranteed to match the grid.
		Iterator iter = mTagIds.entrySet().iterator();
		if (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String ids = entry.getValue().toString();
			
			while (iter.hasNext()) {
				Map.Entry entry1 = (Map.Entry) iter.next();
				ids += "," + entry1.getValue().toString();
			}
			exeRequest(1, ids, interactive);
		}else {
			ToastCustom.showToast(this, R.string.hobbies_tag_choose, 1900);
		}
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
			// The dialog opened here is dismissed in onPostExecute on both the empty and the
			// parsed path.
			DialogUtils.startProgressDialog(HobbiesTagActivity.this);
		}

		@Override
		public Object doInBackground(Object arg, int id) {
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				// With no stored user id an empty string is sent as custuserid.
				params.put("custuserid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("Gettag"), params, null, "UTF-8");
				Log.i("myLog", "兴趣标签：：：" + reString);
			}else if (id == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("custuserid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
				params.put("classid", arg.toString());
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("Addtag"), params, null, "UTF-8");
				Log.i("myLog", "添加兴趣标签：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty reply only closes the dialog, without any message.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				if (res.getResult() == 0) {
					// For a failed tag load, mTagIds stays null, so the confirm button keeps
					// showing the choose prompt.
					ToastCustom.showToast(HobbiesTagActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateTag(obj);
					}else if (id == 1) {
						ToastCustom.showToast(HobbiesTagActivity.this, res.getContent(), 1900);
						// The screen closes only after the server accepts the tags.
						finish();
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

/*
 * Lists the material picture subjects in a ListView. initData shows a progress dialog and starts
 * request id 0 through exeRequest with the interactive callbacks. The background step of that
 * request posts to the PicSubject URL. onPostExecute parses the reply into OneResult, and on
 * result 1 updateList builds the adapter from the querry array. The dialog is dismissed whether
 * the reply is empty, an error or a success.
 */
package com.fenrotia.resource.ui.album;

import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.AlbumListPicAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.AlbumPic;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 素材图片--专题列表
 */
public class AlbumListPicActivity extends BaseActivity {
	private ListView listView;
	private AlbumListPicAdapter mAlbumListPicAdapter;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.listview;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.album_list_pic_title));
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initListener() {
	
	}

	private void initData() {
		DialogUtils.startProgressDialog(this);
		// Request id 0 is the only id that doInBackground and onPostExecute act on. No argument is
		// passed to exeRequest.
		exeRequest(0, null, interactive);
	}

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

	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object arg, int id) {
			String reString = null;
			Map<String, String> params;
			switch (id) {
			case 0:
				params = new HashMap<String, String>();
				// No parameters are sent; the map is empty but not null.
				reString = RequestDataManagerNew
						.PostDataNews(RequestDataManagerNew.getResourceURL("PicSubject"),
								params, null, "UTF-8");
				Log.i("myLog", "素材图片专题列表" + reString);
				break;
			default:
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty reply only closes the dialog and leaves the list without an adapter.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);

				// Result 0 shows the server's content as a toast. Values other than 0 and 1 fall
				// through to dismissing the dialog.
				if (res.getResult() == 0) {// 操作不成功，出现错误
					ToastCustom.showToast(AlbumListPicActivity.this,
							res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					switch (id) {
					case 0:
						updateList(obj);
						break;
					default:
					}
				}

				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	// 获取专题列表的数据并填入页面
	private void updateList(JsonObject obj) {
		List<AlbumPic> listtemp = JsonUtils.fromJson(
				obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<AlbumPic>>() {
				});

		// Each call creates a new adapter rather than updating the old one, so the list shows only
		// the latest reply.
		mAlbumListPicAdapter = new AlbumListPicAdapter(this, listtemp);

		listView.setAdapter(mAlbumListPicAdapter);
	}
}

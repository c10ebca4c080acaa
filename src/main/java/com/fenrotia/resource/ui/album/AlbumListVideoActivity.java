/*
 * Shows the list of video subjects (albums) in a ListView. init first binds the view, then shows a
 * progress dialog and runs request code 0 through exeRequest with the interactive callback.
 * doInBackground posts an empty parameter map to the "VideoSubject" resource URL. onPostExecute
 * parses the reply into OneResult: result 0 shows the server's message, and result 1 builds the
 * list from the reply. The progress dialog is dismissed whether the reply is empty or not.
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
import com.fenrotia.resource.adapter.AlbumListVideoAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.AlbumVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 专辑-视频专题列表界面
 *
 */
public class AlbumListVideoActivity  extends BaseActivity{

	/**
	 * Bound in initView; it gets a new adapter on each successful subject-list reply.
	 */
	private ListView listView;
	
	private AlbumListVideoAdapter mAlbumListVideoAdapter;
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.listview;
	}

	@Override
	public void init() {
		// initView must run first so listView is set before the reply that fills it arrives.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.album_list_video_title));//title
		listView=(ListView) findViewById(R.id.listView);
	}
	
	private void initListener() {
		
	}

	private void initData() {
		DialogUtils.startProgressDialog(this);
		// Request code 0 selects the subject-list branch in both doInBackground and onPostExecute;
		// no token is needed, so null is passed.
		exeRequest(0, null, interactive);
	}
	
	/**
	 *更新专辑列表数据
	 */
	private void updateList(JsonObject obj) {
		// The items come from the JSON array under the key "querry" of the same object already
		// parsed in onPostExecute.
		List<AlbumVideo> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(), new TypeToken<List<AlbumVideo>>(){}); // 数据源
		// A fresh adapter is built on each call, so a later reply replaces the list rather than
		// appending to it.
		mAlbumListVideoAdapter = new AlbumListVideoAdapter(this, listtemp);
		listView.setAdapter(mAlbumListVideoAdapter);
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
	/**
	 * 网络请求回调，通过exeRequest执行
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int requestCode) {

		}

		@Override
		public Object doInBackground(Object token, int requestCode) {
			// Stays null for any request code without a case, and onPostExecute treats that as an
			// empty reply.
			String reString = null;
			switch (requestCode) {
			case 0:// 素材视频专题列表
				Map<String, String> params = new HashMap<String, String>();
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("VideoSubject"),  params , null, "UTF-8");
				Log.i("myLog", "素材视频专题列表"+ reString);
				break;
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int requestCode) {
			// An empty reply only closes the dialog: no toast and no list change.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult myResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The reply must be a JSON object; it is parsed once and reused both for OneResult
				// and for updateList.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				myResult = gson.fromJson(obj, OneResult.class);
				//0,请求数据失败；1,数据请求成功
				if (myResult.getResult() == 0) {
					ToastCustom.showToast(AlbumListVideoActivity.this, myResult.getContent(),1900);
				} else if (myResult.getResult() == 1) {
					switch (requestCode) {
					case 0:// 素材视频专题列表
						updateList(obj);
						break;
					case 1:

						break;
					default:
						break;
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int requestCode) {

		}

	};
}

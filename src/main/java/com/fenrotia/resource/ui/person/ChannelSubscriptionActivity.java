/*
 * Shows the signed-in user's channel subscriptions in a list, with an "add" image in the list
 * footer and a second one for the empty state; both open HobbiesTagActivity. Each onResume posts a
 * "Getorder" request through the shared interactive callback (id 0) and refills the list from the
 * "querry" object. A row's delete callback posts "Delorder" (id 1) and removes that row once the
 * server answers with result 1. The top-right button toggles the adapter's flag, and with it the
 * header buttons and the footer add image. Tapping a row opens MainActivity with that row's
 * classname and closes this screen.
 */
package com.fenrotia.resource.ui.person;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.ChannelSubscriptionAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.GetorderData;
import com.fenrotia.resource.jsonbean.GetorderDatas;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道订阅
 */
public class ChannelSubscriptionActivity extends BaseActivity implements View.OnClickListener{
	// 列表
	private ListView listContent;
	private ChannelSubscriptionAdapter mChannelCubscriptionCdapter;
	/**
	 * Backing list handed to the adapter in initData; updateChanal and a successful delete change
	 * this same object instead of replacing it, and row callbacks index into it by adapter
	 * position.
	 */
	private List<GetorderData> mGetorderDatas;
	private ImageView iv_add; // 无数据时的添加
	/**
	 * Footer row appended under the list; it carries btn_add, so that button scrolls with the
	 * rows.
	 */
	private View fooderView;
	private ImageView btn_add; // 有数据时的添加

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.channel_subscription_activity;
	}

	@Override
	public void init() {
		// initListener attaches to views that initView looks up, and initData needs listContent,
		// so this order must stay.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getString(R.string.hchannel_subscription_title));
		listContent = (ListView) findViewById(R.id.listview_channel);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		fooderView = View.inflate(this, R.layout.add_channel_img, null);
		btn_add = (ImageView) fooderView.findViewById(R.id.btn_add);
		listContent.addFooterView(fooderView);
	}

	private void initListener(){
		btn_add.setOnClickListener(this);
		iv_add.setOnClickListener(this);
	}

	private void initData() {
		mGetorderDatas = new ArrayList<GetorderData>();
		mChannelCubscriptionCdapter = new ChannelSubscriptionAdapter(this, mGetorderDatas, new ChannelSubscriptionAdapter.CallBackListener() {
			@Override
			public void clickItem(int position) {
				// Sends two broadcasts with close-tag actions, then starts MainActivity with the
				// tapped row's classname as "tagId" and finishes this screen.
				sendBroadcast(new Intent("com.fenrotia.resource.ui.PersonalPageActivity.closetag"));
				sendBroadcast(new Intent("com.fenrotia.resource.ui.MainActivity.closetag"));
				Intent intent = new Intent();
				intent.setClass(ChannelSubscriptionActivity.this, MainActivity.class);
				intent.putExtra("tagId", mGetorderDatas.get(position).getClassname());
				startActivity(intent);
				finish();
			}

			@Override
			public void clickDelete(int position) {
				DialogUtils.startProgressDialog(ChannelSubscriptionActivity.this);
				// The row position goes in as the request data; doInBackground turns it back into
				// an int with toString and parseInt.
				exeRequest(1, position, interactive);
			}
		});
		listContent.setAdapter(mChannelCubscriptionCdapter);
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from HobbiesTagActivity shows newly added
		// channels; the empty-state image stays hidden until the response shows there is nothing
		// to list.
		DialogUtils.startProgressDialog(this);
		iv_add.setVisibility(ImageView.GONE);
		exeRequest(0, null, interactive);
	}

	@Override
	protected void RightTopButtonClick() {
		// Flag true switches to the state with the left button hidden, "cancel" text and no footer
		// add image, and sets the flag to false; flag false restores the left arrow, the original
		// text and the footer image, and sets it back to true.
		if (mChannelCubscriptionCdapter.getIsFlag()) {
			hideTopLeftButton();
			setTopRightButtonText(getString(R.string.text_cancle));
			mChannelCubscriptionCdapter.setIsFlag(false);
			btn_add.setVisibility(ImageView.GONE);
		} else {
			setTopLeftButtonBackGround(R.drawable.left_arrow);
			setTopRightButtonText(getString(R.string.hchannel_subscription_cancle));
			mChannelCubscriptionCdapter.setIsFlag(true);
			btn_add.setVisibility(ImageView.VISIBLE);
		}
		mChannelCubscriptionCdapter.notifyDataSetChanged();
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}
	
	Interactive interactive = new Interactive() {
		// Row index of the latest delete request, written in doInBackground and read in
		// onPostExecute for id 1.
		private int position;

		@Override
		public Object doInBackground(Object data, int id) {
			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				// If no user id is stored, the request is sent with an empty custuserid.
				params.put("custuserid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("Getorder"),
						params, null, "UTF-8");
				Log.i("myLog", "获取我的订阅接口：：："+reString);
			}else if (id == 1) { // delete subscription
				position = Integer.parseInt(data.toString());
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", mGetorderDatas.get(position).getSubscribe_id());
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMediaURL("Delorder"),
						params, null, "UTF-8");
				Log.i("myLog", "删除订阅接口：：："+reString);
			}
			return reString;
		}
	

		@Override
		public void onCancelled(int id) {

		}

		@Override
		public void onPostExecute(Object result, int id) {
			// A null or empty response only dismisses the progress dialog and leaves the list as
			// it was.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {

				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 toasts the server's content, passing 1900 as the duration; any value
				// other than 0 or 1 skips both branches and only dismisses the dialog.
				if (res.getResult() == 0) { // operation failed
					ToastCustom.showToast(ChannelSubscriptionActivity.this, res.getContent(), 1900);
				} else if (res.getResult() == 1) { // operation ok
					if (id == 0) { // get list
						setTopRightButtonText(getString(R.string.hchannel_subscription_cancle));

						if (!Tool.isEmpty(res.getQuerry())) { //return list suc
							//处理数据
							String result1 = obj.getAsJsonObject("querry").toString();
							JsonObject obj1 = parser.parse(result1).getAsJsonObject();
							GetorderDatas mGetorderDatas = new GetorderDatas();
							mGetorderDatas = gson.fromJson(obj1, GetorderDatas.class);

							// Empty data gets the same handling as a missing "querry": the right
							// button is hidden, the list is emptied, the large add image is shown
							// and the footer add image is hidden.
							if (Tool.isEmpty(mGetorderDatas.getData())) { //考虑成功了，但是数据是{}的时候
								hideTopRightButton();
								updateChanal(new ArrayList<GetorderData>());
								iv_add.setVisibility(ImageView.VISIBLE);
								btn_add.setVisibility(ImageView.GONE);
							}else{
								// After filling the list, an isAllOrder of "0" shows the footer
								// add image and any other value hides it.
								updateChanal(mGetorderDatas.getData());
								//return list
								if(mGetorderDatas.getIsAllOrder().equals("0")){
									btn_add.setVisibility(ImageView.VISIBLE);
								}else{
									btn_add.setVisibility(ImageView.GONE);
								}
								
							}	
						}else{
							hideTopRightButton();
							updateChanal(new ArrayList<GetorderData>());
							iv_add.setVisibility(ImageView.VISIBLE);
							btn_add.setVisibility(ImageView.GONE);
						}
					} else if (id == 1) {
						// The row is removed only after the server confirms, using the index saved
						// when the request ran.
						mGetorderDatas.remove(position);
						mChannelCubscriptionCdapter.notifyDataSetChanged();
						// When the last row is removed, the header and the flag are reset to true,
						// so the screen matches what a fresh load with no data shows.
						if(mGetorderDatas.size()==0){
							setTopLeftButtonBackGround(R.drawable.left_arrow);
							setTopRightButtonText(getString(R.string.hchannel_subscription_cancle));
							hideTopRightButton();
							iv_add.setVisibility(ImageView.VISIBLE);
							btn_add.setVisibility(ImageView.GONE);
	
							mChannelCubscriptionCdapter.setIsFlag(true);
							mChannelCubscriptionCdapter.notifyDataSetChanged();
						}
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onPreExecute(int id) {
			
		}
	};

	/**
	 * Clears the field list if it has items and refills it from listtemp, so the adapter keeps the
	 * same list object; passing an empty list just empties it.
	 */
	private void updateChanal(List<GetorderData> listtemp) {
		if(!Tool.isEmpty(mGetorderDatas)){
			mGetorderDatas.clear();
		}
		mGetorderDatas.addAll(listtemp);
		mChannelCubscriptionCdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Both add images, the footer one and the empty-state one, lead to the same screen.
		switch(v.getId()){
		case R.id.btn_add:
			Intent intent = new Intent(ChannelSubscriptionActivity.this, HobbiesTagActivity.class);  
			ChannelSubscriptionActivity.this.startActivity(intent);
			break;
		case R.id.iv_add:
			Intent intent1 = new Intent(ChannelSubscriptionActivity.this, HobbiesTagActivity.class);  
			ChannelSubscriptionActivity.this.startActivity(intent1);
			break;
		}
	}
}

/*
 * Refreshes the signed-in user's cached profile from the server on a background thread. run reads
 * the stored user id from shared preferences and posts it to the member endpoint getUserInfoById.
 * When the reply's result code is 1, updateLongin turns its querry array into LoginInfoById beans,
 * and saveUserInforById writes them back into preferences. The static saveUserInfor writes a
 * LoginInfo record into many of the same keys and needs no Context.
 */
package com.fenrotia.resource.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.jsonbean.LoginInfo;
import com.fenrotia.resource.jsonbean.LoginInfoById;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.utils.AreaData;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start it with start(), not run(), so the blocking post happens on this thread and not on the
 * caller's.
 */
public class GetUserInfo extends Thread {
	/**
	 * Used only by saveUserInforById, which passes it to AreaData.setCity.
	 */
	private Context mContext;

	public GetUserInfo(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// When no id is stored, the default empty string is sent as uid.
		String uid = SharedPreferencesUtil.getPrefString(
				"com.fenrotia.video.common.UserInfo.id", "");
		params.put("uid", uid);
		String result = RequestDataManagerNew.PostDataNews(
				RequestDataManagerNew.getMemberURL("getUserInfoById"), params,
				null, "UTF-8");
		if (!Tool.isEmpty(result)) {
			OneResult olr = new OneResult();
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			// The reply must be a JSON object, since getAsJsonObject throws for any other JSON
			// form.
			JsonObject jo = parser.parse(result.toString()).getAsJsonObject();// 获得JsonObject对象
			olr = gson.fromJson(jo, OneResult.class);
			// Only result code 1 updates the stored profile; every other code, including 0, leaves
			// preferences as they were.
			if (olr.getResult() != 0) {
				if (olr.getResult() == 1) {
					updateLongin(jo);
				}
			}
		}
	}

	private void updateLongin(JsonObject jo) {
		// The reply must carry its records as an array under the key querry.
		JsonArray jsonArray = jo.getAsJsonArray("querry");// 获得数组对象
		List<LoginInfoById> listtemp = JsonUtils.fromJson(jsonArray.toString(),
				new TypeToken<List<LoginInfoById>>() {
				});
		saveUserInforById(listtemp);
	}
	
	/**
	 * Reads only the first record, so the list must not be empty. Some keys take differently named
	 * fields: username gets the true name, birth gets the date of birth and photo gets the avatar.
	 */
	private void saveUserInforById(List<LoginInfoById> mUserInfors) {
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id",
				mUserInfors.get(0).getId());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username",
				mUserInfors.get(0).getTruename());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth",
				mUserInfors.get(0).getDateofbirth());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex", mUserInfors
				.get(0).getSex());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname",
				mUserInfors.get(0).getNickname());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo",
				mUserInfors.get(0).getAvatar());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password",
				mUserInfors.get(0).getPassword());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.mobile",
				mUserInfors.get(0).getMobile());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.email",
				mUserInfors.get(0).getEmail());
		// home is reset to an empty string here, and also in saveUserInfor.
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.home", "");
		
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_id",
				mUserInfors.get(0).getProvince());
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_id", mUserInfors
				.get(0).getCity());
			
		// Both counters are set to 0 on each refresh, and only after that is AreaData.setCity
		// called with the stored context.
		SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.province_num", 0);
		SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.city_num", 0);
		AreaData.setCity(mContext);
	}
	
	/**
	 * Unlike saveUserInforById, it also writes status, createdate and enddate. It leaves the
	 * province and city keys alone and calls no AreaData method. It too reads only the first
	 * element, so the list must not be empty.
	 */
	public static void saveUserInfor(List<LoginInfo> mUserInfors) {
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id",
				mUserInfors.get(0).getId());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username",
				mUserInfors.get(0).getUsername());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth",
				mUserInfors.get(0).getBirth());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex", mUserInfors
				.get(0).getSex());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status", mUserInfors.get(0)
				.getStatus());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname",
				mUserInfors.get(0).getNickname());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate",
				mUserInfors.get(0).getCreatedate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate",
				mUserInfors.get(0).getEnddate());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo",
				mUserInfors.get(0).getPhoto());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.password",
				mUserInfors.get(0).getPassword());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.mobile",
				mUserInfors.get(0).getMobile());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.email",
				mUserInfors.get(0).getEmail());
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.home", "");
	}
}

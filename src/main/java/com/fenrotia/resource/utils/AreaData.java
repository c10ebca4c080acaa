/*
 * Loads the province and city list from the bundled area.json asset into the shared static
 * AREADATA, and sorts provinces and each province's cities by the first letter of their pinyin. It
 * also maps a saved province id and city id to their positions in that list. The constructor and
 * setCity each fill AREADATA on first use, so either can run first, and later calls reuse the same
 * list. setCity writes the names and indexes it finds to SharedPreferencesUtil and to the static
 * province_id and city_id fields, and those indexes count positions in the sorted order built
 * here.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.fenrotia.resource.jsonbean.AreaJavabean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaData {
	/**
	 * Index of the matched province within AREADATA, set by setCity; it keeps its previous value
	 * when no saved id matches.
	 */
	public static int province_id = 0;
	public static int city_id = 0;
	// 城市数据
	public static List<AreaJavabean> AREADATA = null;

	public AreaData(Context context) {
		// The list is static, so every instance after the first skips reading and parsing the
		// asset.
		if (AREADATA == null) {
			String areaData = getJson(context, "area.json");
			AREADATA = GetListData(areaData);
		}
	}

	// 城市数据的读取file
	private static String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				// Lines are appended without their line breaks, which the JSON parser does not
				// need.
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If opening or reading fails, the text read so far is returned, possibly empty;
		// GetListData then hits a JSONException on it and returns an empty list.
		return stringBuilder.toString();
	}

	// 解析城市数据
	private static List<AreaJavabean> GetListData(String str) {
		List<AreaJavabean> data = new ArrayList<AreaJavabean>();
		try {
			JSONArray jArr = new JSONArray(str);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject rowData = jArr.getJSONObject(i);
				AreaJavabean ajb = new AreaJavabean();
				ajb.id = rowData.getString("id");
				ajb.parentId = rowData.getString("parentId");
				ajb.value = rowData.getString("value");
				ajb.parentPinyin = PingYinUtil.getPingYin(ajb.value);
				// children is read as a string and parsed again, so the field may hold either a
				// nested array or a string containing that array's JSON.
				JSONArray children = new JSONArray(rowData.getString("children"));
				List<AreaJavabean.County> list1 = new ArrayList<AreaJavabean.County>();
				for (int j = 0; j < children.length(); j++) {
					AreaJavabean aj = new AreaJavabean();
					// County is an inner class, so each one needs an enclosing AreaJavabean; a
					// fresh one is made here only for that.
					AreaJavabean.County c = aj.new County();
					JSONObject rowData1 = children.getJSONObject(j);
					c.id = rowData1.getString("id");
					c.parentId = rowData1.getString("parentId");
					c.value = rowData1.getString("value");
					c.childPinyin = PingYinUtil.getPingYin(c.value);
					list1.add(c);
				}
				// The comparators look only at the first pinyin letter, and Collections.sort is
				// stable, so names sharing a first letter keep their JSON order; for example, two
				// cities whose pinyin both start with 'h' compare as equal.
				Collections.sort(list1, comparatorChild);
				ajb.children = list1;
				// A province is added only after all its children parse; if a JSONException hits
				// mid-row, that row is dropped and earlier rows are kept.
				data.add(ajb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sorting also runs after a parse error, so a partial list comes back sorted.
		Collections.sort(data, comparatorParent);
		return data;
	}

	// 设置城市序列值到城市list，用于搜索到市后快速定位
	public static void setCity(Context context) {
		String shengfenId = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_id", "-1");
		String cityId = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.city_id", "-1");

		// If either id was never saved, both names are cleared, and the static indexes and the num
		// preferences keep their previous values.
		if (shengfenId.equals("-1") || cityId.equals("-1")) {
			SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_name","");
			SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_name", "");
		} else {
			if (AREADATA == null) {
				String areaData = getJson(context, "area.json");
				AREADATA = GetListData(areaData);
			}
			for (int i = 0; i < AREADATA.size(); i++) {
				AreaJavabean aj = AREADATA.get(i);
				// Ids are compared as strings, so the saved value must match the JSON text
				// exactly.
				if (aj.id.equals(shengfenId)) {
					//用于list快速定位
					province_id = i;
					SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_name", aj.value);
					SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.province_num", i);
					for (int j = 0; j < aj.children.size(); j++) {
						AreaJavabean.County c = aj.children.get(j);
						if (c.id.equals(cityId)) {
							// j is the city's position in the sorted children list.
							city_id = j;
							SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_name", c.value);
							SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.city_num", j);
							break;
						}
					}
					break;
				}
			}
		}
	}

	// 根据每个市名称排序
	private static Comparator comparatorChild = new Comparator<AreaJavabean.County>() {
		@Override
		public int compare(AreaJavabean.County o1, AreaJavabean.County o2) {
			// childPinyin must be non-empty, since substring(0, 1) throws on an empty string;
			// lowercasing makes 'B' and 'b' equal.
			String parentPinyin1 = o1.childPinyin.substring(0, 1).toLowerCase();
			String parentPinyin2 = o2.childPinyin.substring(0, 1).toLowerCase();
			return parentPinyin1.compareTo(parentPinyin2);
		}
	};

	// 根据省份名称排序
	private static Comparator comparatorParent = new Comparator<AreaJavabean>() {
		@Override
		public int compare(AreaJavabean o1, AreaJavabean o2) {
			String parentPinyin1 = o1.parentPinyin.substring(0, 1)
					.toLowerCase();
			String parentPinyin2 = o2.parentPinyin.substring(0, 1)
					.toLowerCase();
			return parentPinyin1.compareTo(parentPinyin2);
		}
	};

}

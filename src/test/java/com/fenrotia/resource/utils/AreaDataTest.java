package com.fenrotia.resource.utils;

import static org.junit.Assert.assertEquals;

import com.fenrotia.resource.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** area.json: the stored province and city ids are found and named for the home-area row and wheels. */
@RunWith(RobolectricTestRunner.class)
public class AreaDataTest {

	@Test
	public void setCityNamesStoredIds() {
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_id", "440000");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_id", "440300");
		AreaData.setCity(MyApplication.getInstance());

		assertEquals("广东省", SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_name", ""));
		assertEquals("深圳市", SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.city_name", ""));
		int province = SharedPreferencesUtil.getPrefInt("com.fenrotia.resource.common.UserInfo.province_num", -1);
		assertEquals("440000", AreaData.AREADATA.get(province).id);
		assertEquals("440300", AreaData.AREADATA.get(province).children
				.get(SharedPreferencesUtil.getPrefInt("com.fenrotia.resource.common.UserInfo.city_num", -1)).id);
	}
}

package com.fenrotia.resource.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

	/** A9: the hub shows the stored nickname, opens each of its screens, and closes on logout's broadcast. */
	@Test
	public void hubOpensItsScreensAndClosesOnBroadcast() {
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname", "素材迷");
		PersonalPageActivity hub = Robolectric.buildActivity(PersonalPageActivity.class).setup().get();
		assertEquals("素材迷", ((TextView) hub.findViewById(R.id.tv_name)).getText().toString());

		int[] rows = { R.id.rl_personal, R.id.tv_collect, R.id.rl_played, R.id.rl_purchase, R.id.rl_channel_subscription,
				R.id.rl_mynews, R.id.ll_right };
		Class<?>[] screens = { PersonalPagesDetailActivity.class, CollectActivity.class, BrowseActivity.class,
				PurchaseRecordsActivity.class, ChannelSubscriptionActivity.class, MyNewsActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}

		hub.sendBroadcast(new Intent("com.fenrotia.resource.ui.PersonalPageActivity.closetag"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hub.isFinishing());
	}
}

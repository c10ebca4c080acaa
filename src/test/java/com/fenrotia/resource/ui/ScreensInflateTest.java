package com.fenrotia.resource.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.album.AlbumListPicActivity;
import com.fenrotia.resource.ui.album.AlbumListPicDetailActivity;
import com.fenrotia.resource.ui.album.AlbumListVideoActivity;
import com.fenrotia.resource.ui.album.AlbumListVideoDetailActivity;
import com.fenrotia.resource.ui.person.AdviceFeedbackActivity;
import com.fenrotia.resource.ui.person.BrowseActivity;
import com.fenrotia.resource.ui.person.ChangePasswordActivity;
import com.fenrotia.resource.ui.person.ChannelSubscriptionActivity;
import com.fenrotia.resource.ui.person.CollectActivity;
import com.fenrotia.resource.ui.person.HobbiesTagActivity;
import com.fenrotia.resource.ui.person.MyNewsActivity;
import com.fenrotia.resource.ui.person.PersonalPagesDetailActivity;
import com.fenrotia.resource.ui.person.PersonalPagesSaveActivity;
import com.fenrotia.resource.ui.person.PersonalPagesSaveNameActivity;
import com.fenrotia.resource.ui.person.PurchaseRecordsActivity;
import com.fenrotia.resource.ui.person.SettingActivity;
import com.fenrotia.resource.ui.person.email.NewEmailAcitivity;
import com.fenrotia.resource.ui.person.phone.NewPhoneActivity;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.ui.picture.ResourceRelatedPicActivity;
import com.fenrotia.resource.ui.search.SearchActivity;
import com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity;

import standin.StandIns;

/** Each screen that needs no extras opens: its layouts inflate and every view it looks up has the type it casts to. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

	@Test
	public void screensOpen() throws Exception {
		StandIns.use();
		Class<?>[] screens = { WelcomeActivity.class, ChooseActivity.class, LoginActivity.class, RegisterActivity.class,
				BindingActivity.class, ForgetPasswordActivity.class, NewPasswordActivity.class, ImprovePersonInforActivity.class,
				ReportActivity.class, ShareActivity.class, SettingActivity.class, ChangePasswordActivity.class,
				AdviceFeedbackActivity.class, ChannelSubscriptionActivity.class, HobbiesTagActivity.class, MyNewsActivity.class,
				PersonalPagesDetailActivity.class, PersonalPagesSaveActivity.class, PersonalPagesSaveNameActivity.class,
				CollectActivity.class, BrowseActivity.class, PurchaseRecordsActivity.class, NewPhoneActivity.class,
				NewEmailAcitivity.class, SearchActivity.class, AlbumListPicActivity.class, AlbumListVideoActivity.class,
				AlbumListPicDetailActivity.class, AlbumListVideoDetailActivity.class, PictureDetailActivity.class,
				ResourceRelatedPicActivity.class, ResourceRelatedVideoActivity.class };
		for (Class<?> screen : screens) {
			open(screen);
		}
		// Main's picture tab builds its category pages from the server's reply: list, carousel header and grid.
		Activity main = open(MainActivity.class);
		for (int i = 0; i < 50 && main.findViewById(R.id.vPager) == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(main.findViewById(R.id.listView));
		assertNotNull(main.findViewById(R.id.vPager));
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Class<?> screen) {
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}
}

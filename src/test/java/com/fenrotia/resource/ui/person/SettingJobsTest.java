/*
 * Checks the settings screen and the pages reached from it under Robolectric: cache size and
 * clearing, storage location, version check with APK download through a bound DownloadService, the
 * agreement and about pages, feedback, logout, and the member info refresh when Main starts.
 * Assertions read views, toasts, shared preferences and the JSON store held by StandIns.backend().
 * Several tests change that store partway through to steer what the app receives next.
 */
package com.fenrotia.resource.ui.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.common.Constants;
import com.fenrotia.resource.ui.ChooseActivity;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.ui.WebActivity;
import com.fenrotia.resource.utils.DownloadService;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about page, feedback, logout, and member info refreshed on Main's start. */
public class SettingJobsTest extends AppTest {

	/**
	 * Preference key for the download folder, written and read by several tests here.
	 */
	private static final String SAVE_PATH = "com.fenrotia.resource.common.SettingInfo.save_path";

	/**
	 * Looks the id up from the window's decor view, so views outside the content layout, such as a
	 * title bar, are found too.
	 */
	private static String shown(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static int drawn(Activity activity, int id) {
		// Returns the resource id the ImageView's drawable was created from, read through
		// Robolectric's shadow, so it can be compared with an R.drawable constant.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clearCache() throws Exception {
		File cached = new File(Constants.CACHE_PATH, "p1.png");
		cached.getParentFile().mkdirs();
		// 2048 zero bytes give 2048 / 1024 = 2.00, the 2.00KB the screen must show before
		// clearing.
		Files.write(cached.toPath(), new byte[2048]);
		SettingActivity setting = open(SettingActivity.class, null);
		assertEquals("2.00KB", shown(setting, R.id.tv_clear_data));
		click(setting, R.id.iv_clear);
		// Clearing asks for confirmation; rl_ok in the latest dialog confirms, after which the
		// label reads 0M and the file is gone.
		dialog().findViewById(R.id.rl_ok).performClick();
		assertEquals("0M", shown(setting, R.id.tv_clear_data));
		assertFalse(cached.exists());
	}

	/** A stored location that is gone (no SD card) is refused; the internal row then takes the downloads. */
	@Test
	public void chooseStorageLocation() {
		// A path on a volume that is not mounted here, so opening Setting must toast that the SD
		// store is unavailable.
		SharedPreferencesUtil.setPrefString(SAVE_PATH, "/mnt/sdcard2/gone");
		SettingActivity setting = open(SettingActivity.class, null);
		assertEquals(setting.getString(R.string.setting_sd_stored_not), toast());
		click(setting, R.id.rl_itselfStored);
		// The internal path is taken from StorageUtil's mount map by its key; the tap on the
		// internal row must have stored exactly this value.
		String internal = StorageUtil.getMountPathList().get("com.fenrotia.resource.utils.StorageUtil.seftstored");
		assertEquals(internal, SharedPreferencesUtil.getPrefString(SAVE_PATH, ""));
		// A freshly opened Setting reads the stored choice back and shows the radio drawable on
		// the internal row.
		assertEquals(R.drawable.radio, drawn(open(SettingActivity.class, null), R.id.iv_itselfStored));
	}

	/** Main's start offers the newer version and its OK has DownloadService fetch the APK; Setting's check says when none is newer. */
	@Test
	public void checkForUpdate() throws Exception {
		// The service is created directly and its binder registered with the shadow application,
		// so the app's bindService reaches this instance and the test can poll it.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
		loginAsUser1();
		open(MainActivity.class, null);
		// OK on the update dialog that Main shows starts the APK download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settles up to 100 times, stopping early once the service stops itself, so the wait stays
		// bounded.
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			settle();
		}
		byte[] apk = Files.readAllBytes(new File(service.getCacheDir(), "update.apk").toPath());
		// An APK is a zip archive, so its first two bytes read "PK".
		assertEquals("PK", new String(apk, 0, 2));
		// Lowers the first version entry's versioncode to 1, so the check from Setting finds
		// nothing newer.
		StandIns.backend().store().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("versioncode", 1);
		SettingActivity setting = open(SettingActivity.class, null);
		click(setting, R.id.rl_seting_checkversion);
		assertEquals(setting.getString(R.string.setting_version_new), toast());
	}

	@Test
	public void agreementAndAboutPages() {
		ChooseActivity choose = open(ChooseActivity.class, null);
		click(choose, R.id.ll_agree);
		assertEquals("用户协议 http://media.example/Home/Protocol/index", page());
		SettingActivity setting = open(SettingActivity.class, null);
		click(setting, R.id.rl_seting_aboutme);
		assertEquals("关于我们 http://media.app-host.example/Home/Protocol/about", page());
	}

	/**
	 * Takes the WebActivity just started and returns its title and the URL its WebView last
	 * loaded, joined by one space; the WebView is the first child of main_content.
	 */
	private static String page() {
		WebActivity web = follow(WebActivity.class);
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.main_content)).getChildAt(0);
		return shown(web, R.id.title) + " " + shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void sendFeedback() throws Exception {
		click(open(SettingActivity.class, null), R.id.rl_seting_feedback);
		AdviceFeedbackActivity feedback = follow(AdviceFeedbackActivity.class);
		// Sending with empty content must only toast the hint.
		click(feedback, R.id.ll_right);
		assertEquals(feedback.getString(R.string.adivice_feedback_text_hint_not), toast());
		type(feedback, R.id.et_feedback_content, "希望多些航拍视频");
		type(feedback, R.id.et_et_feedback_contact, "demo@example.com");
		Thread.sleep(600);
		click(feedback, R.id.ll_right);
		assertEquals("感谢您的反馈", toast());
		assertTrue(feedback.isFinishing());
		// The backend keeps feedback in its opinions array, whose first entry must carry the typed
		// content.
		assertEquals("希望多些航拍视频", StandIns.backend().store().getAsJsonArray("opinions").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void logOut() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_left);
		PersonalPageActivity hub = follow(PersonalPageActivity.class);
		// ll_right on the personal page opens Setting.
		click(hub, R.id.ll_right);
		click(follow(SettingActivity.class), R.id.exit_login_btn);
		dialog().findViewById(R.id.rl_ok).performClick();
		// Lets the logout finish before checking that ChooseActivity was started and that Main and
		// the personal page are finishing.
		settle();
		follow(ChooseActivity.class);
		assertTrue(main.isFinishing() && hub.isFinishing());
		// The defaults are not empty, so an empty result shows the value was written as empty
		// rather than simply absent.
		assertEquals("", SharedPreferencesUtil.getPrefString(USER_ID, "1"));
		assertEquals("", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.nickname", "素材迷"));
	}

	/** A profile changed on the server (here elsewhere) reaches the stored profile when Main starts. */
	@Test
	public void mainStartRefreshesMemberInfo() {
		loginAsUser1();
		// Only the nickname changes on the backend; the username and birth checks show that the
		// refresh also keeps user 1's other fields.
		StandIns.backend().user("1").addProperty("nickname", "新昵称");
		open(MainActivity.class, null);
		assertEquals("新昵称", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.nickname", ""));
		assertEquals("张小明", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.username", ""));
		assertEquals("1990-05-01", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.birth", ""));
	}
}

/*
 * Covers user 1's personal hub, the profile detail screen and the setting switches. Most tests
 * open a fresh detail screen, change one field through its row and then compare the backend
 * record, read through stored, with the detail text. Edits through a separate save screen go
 * through edit. Phone and email changes go through verify, which sends a code to the seed phone
 * first. tap waits 0.6 s before clicking because these screens drop a tap that close to the last
 * one.
 */
package com.fenrotia.resource.ui.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.LoginActivity;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.ui.person.email.NewEmailAcitivity;
import com.fenrotia.resource.ui.person.phone.NewPhoneActivity;
import com.fenrotia.resource.utils.AreaData;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal hub, the profile and its changes, the setting switches. */
public class ProfileJobsTest extends AppTest {

	/**
	 * If the record lacks the field, get returns null and getAsString throws NullPointerException.
	 */
	private static String stored(String field) {
		return StandIns.backend().user("1").get(field).getAsString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A tap after a pause, as these screens drop taps within 0.6 s of the last one. */
	private static void tap(Activity activity, int id) throws InterruptedException {
		// The 600 ms sleep comes before click's own settle, so even a tap right after another open
		// or click is taken.
		Thread.sleep(600);
		click(activity, id);
	}

	private static PersonalPagesDetailActivity detail() {
		return open(PersonalPagesDetailActivity.class, null);
	}

	/** After login Main's refresh stores the profile; the hub leads to its screens (and closes on logout), the detail shows it. */
	@Test
	public void hubAndDetailShowTheStoredProfile() {
		// The login goes through the form, not loginAsUser1, so the hub shows the nickname stored
		// after login.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.pwd_et, "123456");
		click(login, R.id.login_btn);
		click(follow(MainActivity.class), R.id.ll_left);
		PersonalPageActivity hub = follow(PersonalPageActivity.class);
		assertEquals("素材迷", text(hub, R.id.tv_name));
		int[] rows = { R.id.tv_collect, R.id.rl_played, R.id.rl_purchase, R.id.rl_channel_subscription, R.id.rl_mynews, R.id.ll_right };
		Class<?>[] screens = { CollectActivity.class, BrowseActivity.class, PurchaseRecordsActivity.class,
				ChannelSubscriptionActivity.class, MyNewsActivity.class, SettingActivity.class };
		// rows[i] pairs with screens[i]. Each click only checks the started intent's class and
		// takes it off the queue, without opening that screen.
		for (int i = 0; i < rows.length; i++) {
			click(hub, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		click(hub, R.id.rl_personal);
		PersonalPagesDetailActivity detail = follow(PersonalPagesDetailActivity.class);
		int[] shown = { R.id.tv_set_name, R.id.tv_set_nickname, R.id.tv_set_gender, R.id.tv_set_birthday, R.id.tv_set_home,
				R.id.tv_set_phone, R.id.tv_set_email };
		// The seed profile of user 1, in the same order as the shown ids.
		String[] profile = { "张小明", "素材迷", "男", "1990-05-01", "广东省 深圳市", "13800000001", "demo@example.com" };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(profile[i], text(detail, shown[i]));
		}
		hub.sendBroadcast(new Intent(PersonalPageActivity.CLOSE_TAG));// 退出登录时
		settle();
		assertTrue(hub.isFinishing());
	}

	/** A picture from the gallery, cropped, is uploaded as the avatar the profile then shows. */
	@Test
	public void changeAvatarFromGallery() throws IOException {
		loginAsUser1();
		PersonalPagesDetailActivity detail = detail();
		// The album option starts an ACTION_PICK for result. A gallery entry is inserted through
		// the content resolver, and its DATA column gives the file path to fill.
		click(detail, R.id.rl_icon);
		dialog().findViewById(R.id.tv_location).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues image = new ContentValues();// 相册里的一张图片
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		Uri picked = detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor c = detail.getContentResolver().query(picked, null, null, null, null);
		c.moveToFirst();
		String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		c.close();
		new File(path).getParentFile().mkdirs();
		// The app's default photo is copied to that path, so the file the crop points at and the
		// bitmap decoded below are real images.
		Files.copy(new File("src/main/res/drawable/default_photo.png").toPath(), new File(path).toPath());
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		// The crop is started on the picked file's path as a file URI. Its result carries the
		// decoded bitmap, which the screen uploads.
		assertEquals("file://" + path, crop.intent.getDataString());
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(path)));
		settle();
		assertTrue(stored("avatar").startsWith("/upload/"));
		// The stored photo preference ends with the uploaded avatar path, so the app keeps the new
		// avatar locally too.
		assertTrue(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.photo", "").endsWith(stored("avatar")));
	}

	/**
	 * Opens a fresh detail, clicks the row, follows the save screen, types into its account_et and
	 * saves with ll_right. The screen is returned for further checks.
	 */
	private static Activity edit(int row, Class<? extends Activity> screen, String value) {
		click(detail(), row);
		Activity save = follow(screen);
		type(save, R.id.account_et, value);
		click(save, R.id.ll_right);
		return save;
	}

	/** The real name is saved (a too short one is refused) and shown. */
	@Test
	public void setRealName() {
		loginAsUser1();
		// A single character is refused as too short. "李四四" is saved, and the screen closes.
		Activity save = edit(R.id.rl_name, PersonalPagesSaveNameActivity.class, "李");
		assertEquals(save.getString(R.string.judge_nickname_little), toast());
		type(save, R.id.account_et, "李四四");
		click(save, R.id.ll_right);
		assertTrue(save.isFinishing());
		assertEquals("李四四", stored("truename"));
		assertEquals("李四四", text(detail(), R.id.tv_set_name));
	}

	/** The nickname is saved and shown. */
	@Test
	public void setNickname() {
		loginAsUser1();
		assertTrue(edit(R.id.rl_nickname, PersonalPagesSaveActivity.class, "新昵称呀").isFinishing());
		assertEquals("新昵称呀", stored("nickname"));
		assertEquals("新昵称呀", text(detail(), R.id.tv_set_nickname));
	}

	/** The gender dialog's choice is saved and shown. */
	@Test
	public void setGender() {
		loginAsUser1();
		click(detail(), R.id.rl_gender);
		// Choosing female stores sex "0", which the detail then shows as "女".
		dialog().findViewById(R.id.rl_female).performClick();
		settle();
		assertEquals("0", stored("sex"));
		assertEquals("女", text(detail(), R.id.tv_set_gender));
	}

	/** A future birthday is refused, a past one saved and shown. */
	@Test
	public void setBirthday() throws InterruptedException {
		loginAsUser1();
		PersonalPagesDetailActivity detail = detail();
		// DatePicker months are zero-based, so { 2001, 1, 3 } is stored as "2001-02-03". The year
		// 2999 is refused, leaving the seed birthday.
		int[][] dates = { { 2999, 0, 1 }, { 2001, 1, 3 } };
		for (int[] date : dates) {
			// tap spaces the second row click from the first, so the second date picker opens.
			tap(detail, R.id.rl_birthday);
			DatePickerDialog picker = (DatePickerDialog) dialog();
			picker.getDatePicker().updateDate(date[0], date[1], date[2]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			if (date[0] == 2999) {
				assertEquals("抱歉，您选择的日期有误！", toast());
				assertEquals("1990-05-01", stored("birth"));
			}
		}
		assertEquals("2001-02-03", stored("birth"));
		assertEquals("2001-02-03", text(detail(), R.id.tv_set_birthday));
	}

	/** The area wheels' province and city are saved and shown. */
	@Test
	public void setHomeArea() throws InterruptedException {
		loginAsUser1();
		PersonalPagesDetailActivity detail = detail();
		click(detail, R.id.rl_home);
		// The first click starts reading the area list. The loop waits up to 200 times 50 ms, that
		// is 10 s, for AreaData.AREADATA before clicking again.
		for (int i = 0; i < 200 && AreaData.AREADATA == null; i++) {
			Thread.sleep(50);// 第一次点击时在后台读取城市列表，读完后再点
		}
		tap(detail, R.id.rl_home);
		AlertDialog area = (AlertDialog) dialog();
		// Finds the province with id 320000 and, inside it, the city with id 320500, and turns
		// each wheel to that index.
		for (int p = 0; p < AreaData.AREADATA.size(); p++) {
			if (AreaData.AREADATA.get(p).id.equals("320000")) {
				((WheelView) area.findViewById(R.id.wv_country)).setCurrentItem(p);
				for (int c = 0; c < AreaData.AREADATA.get(p).children.size(); c++) {
					if (AreaData.AREADATA.get(p).children.get(c).id.equals("320500")) {
						((WheelView) area.findViewById(R.id.wv_city)).setCurrentItem(c);
					}
				}
			}
		}
		area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("320000", stored("province"));
		assertEquals("320500", stored("city"));
		// The stored ids are shown as province and city names joined by a space.
		assertEquals("江苏省 苏州市", text(detail(), R.id.tv_set_home));
	}

	/**
	 * Set by verify so a test can check that the verification screen also closed.
	 */
	private VerifyAccountActivity verify;

	/** Detail row > VerifyAccount with the code the server sent > the new account's screen. */
	private <T extends Activity> T verify(int row, Class<T> next) throws InterruptedException {
		VerifyAccountActivity.currntTime = 0;// 倒计时是静态的，前一个测试的页面未销毁
		// The code goes to the seed phone of user 1, whatever the row being changed.
		click(detail(), row);
		verify = follow(VerifyAccountActivity.class);
		tap(verify, R.id.send_code_btn);
		type(verify, R.id.code_et, StandIns.backend().lastCode("13800000001"));
		tap(verify, R.id.regist_btn);
		return follow(next);
	}

	/** The phone number is changed after both codes, and shown. */
	@Test
	public void changePhone() throws InterruptedException {
		loginAsUser1();
		NewPhoneActivity phone = verify(R.id.rl_phone, NewPhoneActivity.class);
		type(phone, R.id.account_et, "13900000009");
		tap(phone, R.id.send_code_btn);
		type(phone, R.id.code_et, StandIns.backend().lastCode("13900000009"));
		tap(phone, R.id.regist_btn);
		// Both the new-phone screen and the verification screen close after the second code.
		assertTrue(phone.isFinishing() && verify.isFinishing());
		assertEquals("13900000009", stored("mobile"));
		assertEquals("13900000009", text(detail(), R.id.tv_set_phone));
	}

	/** The email is changed after both codes (a wrong one is refused), and shown. */
	@Test
	public void changeEmail() throws InterruptedException {
		loginAsUser1();
		NewEmailAcitivity email = verify(R.id.rl_email, NewEmailAcitivity.class);
		type(email, R.id.account_et, "new@example.com");
		tap(email, R.id.send_code_btn);
		// A wrong code is refused. The code the backend sent to the new email is then accepted.
		type(email, R.id.code_et, "x");
		tap(email, R.id.regist_btn);
		assertEquals("验证码错误", toast());
		type(email, R.id.code_et, StandIns.backend().lastCode("new@example.com"));
		tap(email, R.id.regist_btn);
		assertTrue(email.isFinishing());
		assertEquals("new@example.com", stored("email"));
		assertEquals("new@example.com", text(detail(), R.id.tv_set_email));
	}

	/** The three switches are saved, and a reopened Setting starts from them. */
	@Test
	public void settingSwitchesAreSaved() {
		loginAsUser1();
		SettingActivity setting = open(SettingActivity.class, null);
		// keys[i] pairs with switches[i]. Each click must turn its stored flag true, read with
		// false as the default.
		String[] keys = { "is_wifi_play", "is_push", "wifi_warn" };
		int[] switches = { R.id.swith_play, R.id.switch_push, R.id.switch_notwifiremind };
		for (int i = 0; i < 3; i++) {
			click(setting, switches[i]);
			assertTrue(SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo." + keys[i], false));
		}
		// A reopened Setting starts from the stored true, so one click turns push off. Reading
		// with true as the default shows a stored false.
		click(open(SettingActivity.class, null), R.id.switch_push);
		assertFalse(SharedPreferencesUtil.getPrefBoolean("com.fenrotia.resource.common.SettingInfo.is_push", true));
	}
}

/*
 * Drives the account screens end to end: each test opens an activity, types into its fields,
 * clicks, follows the activity the app starts next, and then checks the toast, the user id stored
 * in preferences, or the backend's user record. The code helper sends a verification code to the
 * typed account and then reads back the code the backend issued for that same account. The
 * register, binding and forgotten-password flows depend on it running after the screen is open and
 * before the form is submitted. Screens are reached either by following the app's own navigation
 * or by opening them directly when only their checks matter.
 */
package com.fenrotia.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.person.ChangePasswordActivity;
import com.fenrotia.resource.ui.person.SettingActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party login and binding, register, forgotten and changed password. */
public class AccountJobsTest extends AppTest {

	/** Sends a code to the account typed on the screen and types the code the server sent. */
	private static void code(Activity activity, String account) {
		type(activity, R.id.account_et, account);
		click(activity, R.id.send_code_btn);
		// click has already settled, so the send-code request has been handled before lastCode
		// looks up the code by the same account string that was typed.
		type(activity, R.id.code_et, StandIns.backend().lastCode(account));
		settle();
	}

	@Test
	public void qqLoginOfAnUnboundIdOpensBindingAndWeiboOfABoundOneOpensMain() {
		// The QQ button leads to BindingActivity, while the Weibo button on the register screen
		// goes straight to Main and leaves "2" as the stored id, as the assertions expect from the
		// seed.
		click(open(LoginActivity.class, null), R.id.iv_qq);
		BindingActivity binding = follow(BindingActivity.class);
		assertEquals("绑定QQ账号", text(binding.getWindow().getDecorView(), R.id.title));
		click(open(RegisterActivity.class, null), R.id.iv_weibo);
		follow(MainActivity.class);
		assertEquals("2", SharedPreferencesUtil.getPrefString(USER_ID, ""));
	}

	@Test
	public void weChatLoginSaysWeChatIsNotInstalled() {
		click(open(LoginActivity.class, null), R.id.iv_weiChat);
		assertEquals("没有安装微信", toast());
		// Both screens are checked. The null at the end shows that neither tap started any
		// activity, only the toast.
		click(open(RegisterActivity.class, null), R.id.iv_weiChat);
		assertEquals("没有安装微信", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void bindingLinksTheQqIdToTheAccountAndLogsIn() {
		click(open(LoginActivity.class, null), R.id.iv_qq);
		BindingActivity binding = follow(BindingActivity.class);
		// Seed user 1's phone and password are bound, so user 1 ends up logged in and the backend
		// record gains a binds entry under key "1" holding the expected value.
		code(binding, "13800000001");
		type(binding, R.id.pwd_et, "123456");
		click(binding, R.id.tv_binding);
		follow(MainActivity.class);
		assertEquals("1", SharedPreferencesUtil.getPrefString(USER_ID, ""));
		JsonObject binds = StandIns.backend().user("1").getAsJsonObject("binds");
		assertEquals("5B0C3E8A61D24F7F9A1E2C4D6B8F0A13", binds.get("1").getAsString());
	}

	@Test
	public void registerWithCodeAvatarAndNickname() {
		// Walks Choose, then Register, then ImprovePersonInfor, then Main, registering a phone
		// number the seed does not have.
		click(open(ChooseActivity.class, null), R.id.regist_btn);
		RegisterActivity register = follow(RegisterActivity.class);
		code(register, "13900000009");
		type(register, R.id.pwd_et, "abcdef");
		click(register, R.id.regist_btn);
		ImprovePersonInforActivity improve = follow(ImprovePersonInforActivity.class);
		click(improve, R.id.iv_userPic);
		// The take-photo option starts an activity for result. That result is answered first with
		// no data, which makes the screen start a crop for result.
		dialog().findViewById(R.id.tv_takePhoto).performClick();
		ShadowActivity shadow = shadowOf(improve);
		// External storage is reported mounted before the camera result is delivered, so the
		// screen handles that result with storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The crop answer carries a 20 by 20 bitmap under "data". The screen uploads it, and the
		// backend then records an avatar path starting with "/upload/".
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, crop);
		type(improve, R.id.et_nickname, "新人小李");
		click(improve, R.id.bt_done);
		follow(MainActivity.class);
		// The new user is looked up by account, and its generated id must match the id the app
		// stored on entering Main.
		JsonObject user = StandIns.backend().userByAccount("13900000009");
		assertEquals(user.get("id").getAsString(), SharedPreferencesUtil.getPrefString(USER_ID, ""));
		assertEquals("新人小李", user.get("nickname").getAsString());
		assertTrue(user.get("avatar").getAsString().startsWith("/upload/"));
	}

	@Test
	public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_forget);
		ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
		code(forget, "13800000001");
		click(forget, R.id.regist_btn);
		NewPasswordActivity again = follow(NewPasswordActivity.class);
		type(again, R.id.pwd_et_new, "newpass1");
		type(again, R.id.pwd_et_again, "newpass1");
		click(again, R.id.done_btn);
		assertEquals("密码修改成功", toast());
		// Both the new-password screen and the forgotten-password screen close. The login screen
		// opened first is still live and logs in with the new password.
		assertTrue(again.isFinishing() && forget.isFinishing());
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.pwd_et, "newpass1");
		click(login, R.id.login_btn);
		follow(MainActivity.class);
	}

	@Test
	public void changePasswordFromSetting() {
		loginAsUser1();
		click(open(SettingActivity.class, null), R.id.rl_changePassword);
		ChangePasswordActivity change = follow(ChangePasswordActivity.class);
		type(change, R.id.pwd_old, "123456");
		type(change, R.id.pwd_et_new, "654321a");
		type(change, R.id.pwd_et_again, "654321a");
		click(change, R.id.done_btn);
		assertEquals("密码修改成功", toast());
		assertTrue(change.isFinishing());
		// The backend record is read back directly to show the new password replaced the seed's
		// "123456".
		assertEquals("654321a", StandIns.backend().user("1").get("password").getAsString());
	}

	/** The refusals of the account forms, each before or from the server. */
	@Test
	public void accountFormsRefuseBadInput() {
		// The first click with every field empty is refused locally for the missing account.
		RegisterActivity register = open(RegisterActivity.class, null);
		click(register, R.id.regist_btn);
		assertEquals(register.getString(R.string.judge_account_not), toast());
		type(register, R.id.account_et, "13900000009");
		// A five-character password is refused locally. The six-character one then passes, so the
		// typed code reaches the server and is refused there.
		type(register, R.id.pwd_et, "abcde");
		type(register, R.id.code_et, "123456");
		// settle runs for over 0.6 s, so the next click is not dropped by a screen that ignores
		// taps that close together.
		settle();
		click(register, R.id.regist_btn);
		assertEquals(register.getString(R.string.judge_password_little), toast());
		type(register, R.id.pwd_et, "abcdef");
		settle();
		click(register, R.id.regist_btn);
		assertEquals("验证码错误", toast());
		ImprovePersonInforActivity improve = open(ImprovePersonInforActivity.class, null);
		// Three characters are refused as too short and eight as too long, each by a local check
		// with its own string.
		type(improve, R.id.et_nickname, "abc");
		click(improve, R.id.bt_done);
		assertEquals(improve.getString(R.string.judge_nickname_little), toast());
		type(improve, R.id.et_nickname, "我是一个新的用户");
		click(improve, R.id.bt_done);
		assertEquals(improve.getString(R.string.judge_nickname_max), toast());
		loginAsUser1();
		ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
		// The mismatched repeat is refused before anything is sent. With the repeat fixed, the
		// server refuses the old password "111111" and the screen stays open.
		type(change, R.id.pwd_old, "111111");
		type(change, R.id.pwd_et_new, "abcdefg");
		type(change, R.id.pwd_et_again, "abcdefh");
		click(change, R.id.done_btn);
		assertEquals(change.getString(R.string.judge_password_again_not), toast());
		type(change, R.id.pwd_et_again, "abcdefg");
		click(change, R.id.done_btn);
		assertEquals("原密码不正确", toast());
		assertFalse(change.isFinishing());
	}
}

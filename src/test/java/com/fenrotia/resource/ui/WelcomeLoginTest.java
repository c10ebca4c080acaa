/*
 * Checks where the splash screen routes with and without a stored user, the password login form's
 * local and server refusals, and a login with the server address preference pointed at a local
 * address where nothing answers.
 */
package com.fenrotia.resource.ui;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Splash routing and password login. */
public class WelcomeLoginTest extends AppTest {

	@Test
	public void welcomeGoesToChooseWithoutUserAndToMainWithOne() {
		// With no stored id, Welcome starts Choose. After loginAsUser1, a fresh Welcome starts
		// Main.
		open(WelcomeActivity.class, null);
		follow(ChooseActivity.class);
		loginAsUser1();
		open(WelcomeActivity.class, null);
		follow(MainActivity.class);
	}

	@Test
	public void passwordLogin() {
		LoginActivity login = open(LoginActivity.class, null);
		// An empty form is refused locally. A wrong password is refused by the server. Seed user
		// 1's password then opens Main and stores id "1".
		click(login, R.id.login_btn);
		assertEquals(login.getString(R.string.judge_account_not), toast());
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.pwd_et, "654321");
		click(login, R.id.login_btn);
		assertEquals("密码错误", toast());
		type(login, R.id.pwd_et, "123456");
		click(login, R.id.login_btn);
		follow(MainActivity.class);
		assertEquals("1", SharedPreferencesUtil.getPrefString(USER_ID, ""));
	}

	/** The request plumbing's failure: with the server unreachable, login's progress dialog closes and nothing opens. */
	@Test
	public void loginWithServerDownClosesItsDialog() {
		// The base URL is stored before the login screen opens, so the login request goes to that
		// address.
		SharedPreferencesUtil.setPrefString(StandIns.BASE_URL_PREF, "http://127.0.0.1:9");
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.pwd_et, "123456");
		click(login, R.id.login_btn);
		// The latest dialog is the login's progress dialog. It must be closed, and no activity may
		// have been started.
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

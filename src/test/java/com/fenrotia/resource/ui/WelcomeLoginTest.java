package com.fenrotia.resource.ui;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs A1 (splash routing) and A2 (password login). */
public class WelcomeLoginTest extends AppTest {

	@Test
	public void welcomeGoesToChooseWithoutUserAndToMainWithOne() {
		open(WelcomeActivity.class, null);
		follow(ChooseActivity.class);
		loginAsUser1();
		open(WelcomeActivity.class, null);
		follow(MainActivity.class);
	}

	@Test
	public void passwordLogin() {
		LoginActivity login = open(LoginActivity.class, null);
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
}

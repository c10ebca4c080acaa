package standin;

import com.fenrotia.resource.service.GetUserInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

	@Before
	public void setUp() {
		StandIns.reset();
		StandIns.use();
	}

	private static JsonObject member(String name, String... kv) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		String body = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL(name), params, null, "UTF-8");
		return JsonParser.parseString(body).getAsJsonObject();
	}

	private static int result(JsonObject reply) {
		return reply.get("result").getAsInt();
	}

	/** Only the code last sent to an account passes; the account it registers logs in and can't be registered again. */
	@Test
	public void codeRegisterAndLogin() {
		String tel = "13912345678";
		assertEquals(1, result(member("sendNum", "tel", tel, "type", "1")));
		String code = StandIns.backend().lastCode(tel);
		assertEquals(0, result(member("checkNum", "tel", tel, "number", code.equals("000000") ? "000001" : "000000")));
		assertEquals(1, result(member("checkNum", "tel", tel, "number", code)));
		String id = member("register", "username", tel, "password", "abc123", "nickname", "新用户")
				.getAsJsonArray("querry").get(0).getAsJsonObject().get("id").getAsString();
		assertEquals(0, result(member("login", "username", tel, "password", "abc124")));
		assertEquals(id, member("login", "username", tel, "password", "abc123")
				.getAsJsonArray("querry").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(0, result(member("sendNum", "tel", tel, "type", "1")));
	}

	/** A profile change saved on the server shows in the prefs at the next member-info refresh (GetUserInfo). */
	@Test
	public void profileChangeReachesGetUserInfo() {
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id", "1");
		assertEquals(1, result(member("setNick", "id", "1", "nickname", "新昵称")));
		assertEquals(0, result(member("setBirth", "id", "1", "birth", "2999-01-01")));
		new GetUserInfo(RuntimeEnvironment.getApplication()).run();
		assertEquals("新昵称", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.nickname", ""));
		assertEquals("1990-05-01", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.birth", ""));
		assertEquals("张小明", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.username", ""));
	}
}

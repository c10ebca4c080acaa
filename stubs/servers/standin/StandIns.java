package standin;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the stand-in servers of this folder (the app's backend and the video SDK's API):
 * starts both once on 127.0.0.1, points the app at them, and gives tests their stores.
 * In a Robolectric test call {@link #use()} (prefs are per test); {@link #reset()} puts both stores
 * back to the seed (stubs/seed/seed.json).
 */
public final class StandIns {

	public static final String BASE_URL_PREF = "com.fenrotia.resource.service.RequestDataManagerNew.base_url";
	public static final String API_BASE = "cn.com.oblenex.venvy.api_base";
	private static BackendServer backend;
	private static VideoSdkServer sdk;

	private StandIns() {
	}

	/** Starts both servers if they are not running yet, and sets the SDK's base URL property. */
	public static synchronized void start() {
		if (backend == null) {
			backend = new BackendServer();
			sdk = new VideoSdkServer();
		}
		System.setProperty(API_BASE, sdk.base());
	}

	/** Inside a Robolectric test: start, and set the app's backend base URL pref to the backend stand-in. */
	public static void use() {
		start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(BASE_URL_PREF, backend.base()).commit();
	}

	public static BackendServer backend() {
		start();
		return backend;
	}

	public static VideoSdkServer sdk() {
		start();
		return sdk;
	}

	/** Both stores back to the seed. */
	public static void reset() {
		backend().reset();
		sdk().reset();
	}
}

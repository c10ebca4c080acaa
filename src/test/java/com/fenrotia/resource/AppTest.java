package com.fenrotia.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIns;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in servers (stubs/servers),
 * which start from their seed in every test. The seed's user 1 is 13800000001 / 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The preference the app reads for the logged-in user; tests compare it with the seed's user
	 * ids.
	 */
	protected static final String USER_ID = "com.fenrotia.video.common.UserInfo.id";

	@Before
	public void standIns() {
		// Reset comes before use, so every test starts from the seed and not from an earlier
		// test's writes.
		StandIns.reset();
		StandIns.use();
		// Frames come every 16 ms of the looper's clock, as on a phone, so views that move on every frame
		// (the player's bubble list) let time pass.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	/** Stores user 1 as logged in, as a login does. */
	protected static void loginAsUser1() {
		SharedPreferencesUtil.setPrefString(USER_ID, "1");
		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.mobile", "13800000001");
	}

	/** Starts an activity as the app would, and lets its first requests finish. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// With no intent, the activity starts from a plain explicit intent for its class.
		T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the activity that the app asked to start last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> expected) {
		// Taking the intent removes it, so successive calls follow starts in the order they
		// happened.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(expected, next);
	}

	/**
	 * Lets time pass as on a phone: the main looper runs while background requests reach the stand-ins.
	 * It takes over 0.6 s of real time, so screens that ignore a second tap within that time take the next one,
	 * and goes on while a request is still running.
	 */
	protected static void settle() {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At least 40 rounds: about 0.64 s of real time and 2 s of looper time. Up to 400 rounds
		// while a pool thread is still busy.
		for (int i = 0; i < 40 || (i < 400 && requests.getActiveCount() > 0); i++) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The list of a page: its grid, or else its list. */
	protected static AbsListView list(View page) {
		View grid = page.findViewById(R.id.gridview);
		return (AbsListView) (grid != null ? grid : page.findViewById(R.id.listView));
	}

	/** Scrolls the list to its top and pulls it down well past the refresh line. */
	protected static void pull(View page) {
		// Settling after the jump lets the list lay out at its top before the touch starts.
		list(page).setSelection(0);
		settle();
		View frame = page.findViewById(R.id.rotate_header_list_view_frame);
		long t = SystemClock.uptimeMillis();
		// Down at y 50, ten 60 px moves 10 ms apart, up at y 650: a 600 px pull within 120 ms.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 650, 0));
		settle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}

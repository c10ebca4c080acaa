package cn.com.oblenex.venvy.list;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bubble list's own touch handling. */
@RunWith(RobolectricTestRunner.class)
public class ScrollableListLayoutTest {

	/** A finger put on a row reaches the list's touch handling, which holds auto scrolling while it is down. */
	@Test
	public void aFingerOnARowIsSeen() {
		// The list's scroller asks for every frame: frames come only as the clock moves on.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollableListLayout layout = new ScrollableListLayout(activity);
		layout.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = layout.getListView();
		View row = list.getChildAt(0);
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		assertTrue(layout.pressed);
	}
}

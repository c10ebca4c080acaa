/*
 * Drives the pull-to-refresh frame and the load-more footer the way a list screen uses them, under
 * Robolectric. setUp puts a ListView of 40 rows inside a classic frame, adds the footer below the
 * list, counts refreshes through the handler and lays the screen out. The tests then feed
 * synthetic touch drags and advance the paused main looper with idle so the header's animations
 * can run. The handler allows a pull only when the list is at its top, which the second test
 * relies on.
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanor.androidframeworklibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 下拉刷新框架与加载更多栏，按列表页的用法（ListView 为内容，footer 加在列表底部） */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private Activity activity;
	private PtrClassicFrameLayout frame;
	private ListView listView;
	private LoadingFooter footer;
	/**
	 * Incremented by the handler's onRefreshBegin; each test starts at 0 because setUp runs again
	 * for every test.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new PtrClassicFrameLayout(activity);
		listView = new ListView(activity);
		frame.addView(listView, new PtrFrameLayout.LayoutParams(-1, -1));
		// The frame is built in code rather than inflated, so the test calls this itself after
		// adding the list as content and before the frame is used.
		frame.onFinishInflate();
		footer = new LoadingFooter(activity);
		listView.addFooterView(footer.getView());
		String[] rows = new String[40];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "row " + i;
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		frame.setLastUpdateTimeRelateObject(this);
		frame.setResistance(1.7f);
		frame.setRatioOfHeaderHeightToRefresh(1.2f);
		frame.setDurationToClose(200);
		frame.setDurationToCloseHeader(1000);
		// With false, the refresh is expected on release, which is why the tests check the count
		// only after drag has sent its ACTION_UP.
		frame.setPullToRefresh(false);
		frame.setKeepHeaderWhenRefresh(true);
		frame.disableWhenHorizontalMove(true);
		frame.setPtrHandler(new PtrHandler() {
			public void onRefreshBegin(PtrFrameLayout f) {
				refreshes++;
			}

			public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(f, content, header);
			}
		});
		activity.setContentView(frame);
		// Runs the pending layout so the header has a height before any test reads it.
		idle(0);
	}

	/**
	 * Moves Robolectric's main looper clock ahead by ms and runs whatever falls due in that time,
	 * such as the header's close animation.
	 */
	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A vertical drag at x = 100: one DOWN, ten MOVEs in equal steps 10 ms apart, then UP at 120
	 * ms. For a drag from 100 to 400 the moves land at 130, 160, … 400.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private String title() {
		return ((TextView) frame.findViewById(R.id.ptr_classic_header_rotate_view_header_title)).getText().toString();
	}

	@Test
	public void pullPastThresholdRefreshesAndCompleteClosesHeader() {
		// The classic frame's header is its first child; when hidden it rests at -headerHeight, as
		// the last assertions check.
		View header = frame.getChildAt(0);
		int headerHeight = header.getHeight();
		assertTrue(headerHeight > 0);

		drag(100, 100 + headerHeight);// 阻尼 1.7，头部只拉下约 0.6 个高度：不刷新，回弹
		// 300 ms covers the 200 ms close duration, so the header has closed by the time the list
		// top is read.
		idle(300);
		assertEquals(0, refreshes);
		assertEquals(0, listView.getTop());

		// Three header heights at resistance 1.7 pull the header about 1.76 heights, past the 1.2
		// ratio, so the release starts one refresh.
		drag(100, 100 + 3 * headerHeight);
		assertEquals(1, refreshes);
		assertEquals("正在刷新…", title());
		idle(300);
		assertEquals(headerHeight, listView.getTop());// 刷新时保持头部

		frame.refreshComplete();
		assertEquals("刷新完成", title());
		// 1100 ms outlasts the 1000 ms header close duration.
		idle(1100);
		assertEquals(0, listView.getTop());
		assertEquals(-headerHeight, header.getTop());
		frame.refreshComplete();// 不在刷新时无作用
		drag(100, 100 + 3 * headerHeight);// 完成后可再次刷新
		assertEquals(2, refreshes);
	}

	@Test
	public void scrolledListScrollsInsteadOfRefreshing() {
		// Row 10 at -5 px leaves the list scrolled away from its top, so the test expects the
		// handler to refuse the pull and the drag to scroll the list.
		listView.setSelectionFromTop(10, -5);
		idle(0);
		drag(100, 400);
		idle(300);
		assertEquals(0, refreshes);
		assertEquals(0, listView.getTop());
	}

	@Test
	public void footerShowsLoadingEndAndNetworkError() {
		View progress = footer.getView().findViewById(R.id.progressBar);
		TextView text = (TextView) footer.getView().findViewById(R.id.txt_invalidatenet);
		footer.setState(LoadingFooter.State.Loading);
		assertEquals(LoadingFooter.State.Loading, footer.getState());
		assertEquals(View.VISIBLE, progress.getVisibility());
		footer.setState(LoadingFooter.State.TheEnd);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("没有更多数据了", text.getText().toString());

		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// With no active network, asking the footer for Loading ends in InvalidateNet instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.setState(LoadingFooter.State.Loading);// 断网时无法加载
		assertEquals(LoadingFooter.State.InvalidateNet, footer.getState());
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(text.getText().length() > 0);
	}
}

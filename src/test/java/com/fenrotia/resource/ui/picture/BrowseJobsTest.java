/*
 * Exercises Main's picture part (fragment 0) and video part (fragment 1): switching parts,
 * category tabs, paging, pull refresh, and collecting and sharing from a row, against the StandIns
 * backend store. The helper tab clicks a category and finds its page by the pager's fragment tag.
 * row scrolls to a position before fetching its child. scrollToEnd brings a list to its last row
 * and reports the scroll at rest, which is what asks for the next page. Several tests use an
 * ActivityController rather than open so they can pause, resume or recreate Main and check what a
 * screen does on return.
 */
package com.fenrotia.resource.ui.picture;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.ui.ShareActivity;
import com.fenrotia.resource.ui.video.VideoPlayActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main, pictures and videos by category, collect from a list, share. */
public class BrowseJobsTest extends AppTest {

	/** Taps a category tab of the picture (0) or video (1) part of Main; returns that tab's page. */
	private static View tab(MainActivity main, int part, int tab) {
		// The tabs view's first child holds one view per category in tab order, so its child at
		// index tab is the category clicked.
		View root = main.getSupportFragmentManager().getFragments().get(part).getView();
		((ViewGroup) ((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
		// The page is looked up by the tag FragmentPagerAdapter gives, android:switcher:<pager
		// id>:<position>, in the part's child fragment manager rather than by child index.
		settle();
		// the page that the pager shows, also one that the system brought back
		return main.getSupportFragmentManager().getFragments().get(part).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	/** Flings the list to its footer, where it comes to rest. */
	private static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		settle();
		// The listener is handed SCROLL_STATE_IDLE directly, as a list coming to rest would report
		// it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Scrolls to a row of the list and returns it. */
	private static View row(AbsListView list, int position) {
		list.setSelection(position);
		settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void mainTabsAndBackAsksBeforeLeaving() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		assertEquals("图片素材", text(main.getWindow().getDecorView(), R.id.title));
		click(main, R.id.ll_original);
		assertEquals("视频素材", text(main.getWindow().getDecorView(), R.id.title));
		// Switching parts hides fragment 0 and shows fragment 1, rather than replacing one with
		// the other.
		assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
		assertFalse(main.getSupportFragmentManager().getFragments().get(1).isHidden());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exit_dialog), text(dialog().getWindow().getDecorView(), R.id.tv_content));
		// Cancel only closes the dialog; a second back press is needed to bring it up again before
		// ok finishes Main.
		dialog().findViewById(R.id.rl_cancel).performClick();
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.rl_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void browsePicturesPagesToTheEndAndRefreshes() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		View all = tab(main, 0, 0);
		AbsListView list = list(all);
		// The count covers all ten pictures, though the list shows them in two places: the first
		// three in the carousel header and the rest as rows.
		assertEquals("(10)", text(all, R.id.tv_picNum));
		View carousel = ((ViewGroup) all.findViewById(R.id.vPager)).getChildAt(0);
		assertEquals("竹林小径", text(carousel, R.id.tv_title));
		carousel.performClick();
		assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(PictureDetailActivity.PICID_DATA));
		assertEquals("街头少女", text(row(list, 1), R.id.tv_name));// the first three are in the carousel
		assertEquals(7, list.getCount());// header, 5 rows, footer
		// 10 pictures = 3 in the carousel + 7 rows, so after the second page the list holds the
		// header, 7 rows and the footer, 9 in all. Row 7 is the last picture.
		scrollToEnd(list);
		assertEquals("草原骏马", text(row(list, 7), R.id.tv_name));
		scrollToEnd(list);
		assertEquals("没有更多数据", toast());
		assertEquals(9, list.getCount());
		// Dropping the tenth picture from the store leaves 9 = 3 + 6 rows. The refreshed count
		// text reads (9), and the list restarts at its first page of 7.
		StandIns.backend().store().getAsJsonArray("pictures").remove(9);
		pull(all);
		assertEquals("(9)", text(all, R.id.tv_picNum));
		assertEquals(7, list.getCount());
		scrollToEnd(list);// paging again after the end
		// Header, 6 rows and footer: reaching the end before the refresh does not stop paging
		// after it.
		assertEquals(8, list.getCount());
		// In the second category tab, row 0 is already a picture, with no carousel header before
		// it.
		assertEquals("竹林小径", text(row(list(tab(main, 0, 1)), 0), R.id.tv_name));
	}

	/** Main brought back by the system (as after the app was killed in the background) lists each category again. */
	@Test
	public void recreatedMainKeepsItsCategories() {
		loginAsUser1();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		tab(screen.get(), 0, 1);
		click(screen.get(), R.id.ll_original);
		tab(screen.get(), 1, 2);
		Bundle state = new Bundle();
		screen.saveInstanceState(state).pause().stop().destroy();
		// The new controller gets the same intent and the saved Bundle, as the system does when it
		// rebuilds a killed activity. tab() then finds the restored pages by their tags.
		screen = Robolectric.buildActivity(MainActivity.class, screen.getIntent()).setup(state);
		settle();
		assertEquals("竹林小径", text(row(list(tab(screen.get(), 0, 1)), 0), R.id.tv_name));
		click(screen.get(), R.id.ll_original);
		assertEquals("早餐店的清晨", text(row(list(tab(screen.get(), 1, 2)), 0), R.id.tv_title));
	}

	/** A next page that fails to load is asked for again on the next scroll. */
	@Test
	public void aFailedPageLoadsOnTheNextTry() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		AbsListView list = list(tab(main, 0, 0));
		String base = SharedPreferencesUtil.getPrefString(StandIns.BASE_URL_PREF, "");
		SharedPreferencesUtil.setPrefString(StandIns.BASE_URL_PREF, base + "/down");// every request fails
		scrollToEnd(list);
		// The failed page adds no rows, and the list must not count the end as reached: once the
		// URL is restored, the same scroll loads rows up to 9.
		assertEquals(7, list.getCount());
		SharedPreferencesUtil.setPrefString(StandIns.BASE_URL_PREF, base);
		scrollToEnd(list);
		assertEquals(9, list.getCount());
		assertEquals("草原骏马", text(row(list, 7), R.id.tv_name));
	}

	/** An empty first page shows the no-result text, and a tap on it loads the page again. */
	@Test
	public void emptyCategoryShowsNoResultAndRetries() {
		// Runs without login. The new category is appended to picCategories and is reached below
		// as tab index 4.
		JsonObject animals = new JsonObject();
		animals.addProperty("id", "4");
		animals.addProperty("name", "动物");
		StandIns.backend().store().getAsJsonArray("picCategories").add(animals);
		MainActivity main = open(MainActivity.class, null);
		View page = tab(main, 0, 4);
		View none = page.findViewById(R.id.tv_unresult);
		// Text and visibility are joined into one string so a single assertion checks both.
		assertEquals(main.getString(R.string.picture_detail_not_result) + View.VISIBLE, text(page, R.id.tv_unresult) + none.getVisibility());
		// Moving the sixth stored picture into category 4 gives the retry one row to show.
		StandIns.backend().store().getAsJsonArray("pictures").get(5).getAsJsonObject().addProperty("cat", "4");
		none.performClick();
		settle();
		assertEquals(View.GONE, none.getVisibility());
		assertEquals("卡通熊猫", text(row(list(page), 0), R.id.tv_name));
	}

	@Test
	public void browseVideosByCategoryAndPlayOne() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_original);
		AbsListView grid = list(tab(main, 1, 0));
		assertEquals("城市夜景延时", text(row(grid, 2), R.id.tv_name));// after the carousel's three
		assertEquals("航拍长城", text(row(grid, 4), R.id.tv_name));
		AbsListView life = list(tab(main, 1, 2));
		assertEquals("早餐店的清晨", text(row(life, 0), R.id.tv_title));
		assertEquals("城市夜景延时", text(row(life, 1), R.id.tv_title));
		// Tapping a row starts VideoPlayActivity with the video's id under a key built from that
		// activity's class name.
		row(life, 1).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("4", play.getStringExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id"));
	}

	@Test
	public void collectFromListAndSeeDetailChangesOnReturn() {
		loginAsUser1();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		AbsListView list = list(tab(c.get(), 0, 0));
		assertEquals("街头少女", text(row(list, 1), R.id.tv_name));
		// The row is fetched again after each settle instead of reusing one view, since a refresh
		// may rebind rows.
		row(list, 1).findViewById(R.id.cb_collect).performClick();
		settle();
		assertTrue(StandIns.backend().ids("1", "collects", "1").contains("4"));
		row(list, 1).findViewById(R.id.cb_collect).performClick();
		settle();
		assertFalse(StandIns.backend().ids("1", "collects", "1").contains("4"));
		// Collecting on the detail screen while Main is paused checks that Main's resume reads the
		// collect state afresh.
		row(list, 1).performClick();
		c.pause();
		click(follow(PictureDetailActivity.class), R.id.cb_collect);
		c.resume();
		settle();
		assertEquals("街头少女", text(row(list, 1), R.id.tv_name));
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_collect)).isChecked());
	}

	/** Collect states asked for on return, while a further page comes in, go to the rows they were asked for. */
	@Test
	public void collectStatesComingAfterAFurtherPage() throws InterruptedException {
		loginAsUser1();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		AbsListView list = list(tab(c.get(), 0, 0));
		list.setSelection(list.getCount() - 1);
		settle();
		c.pause();
		// AsyncTask's shared THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its completed-task
		// count shows when the page request's background work has ended.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = requests.getCompletedTaskCount();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Polls until one more task completes. The page's result is then queued for the main
		// thread ahead of whatever resume starts. The loop never ends if no task finishes.
		while (requests.getCompletedTaskCount() == done) {
			Thread.sleep(5);// the next page has come and waits for the main thread
		}
		c.resume();
		settle();
		// Header, 7 rows and footer: the collect states asked for on resume neither overwrote nor
		// shifted the page that landed first.
		assertEquals(9, list.getCount());
		assertEquals("草原骏马", text(row(list, 7), R.id.tv_name));
	}

	/** Without a user the server refuses a collect: the toast says so and the star is redrawn off. */
	@Test
	public void refusedCollectIsRedrawnBack() {
		// No loginAsUser1 here, so the backend refuses the collect.
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_original);
		AbsListView nature = list(tab(main, 1, 1));
		CheckBox star = (CheckBox) row(nature, 0).findViewById(R.id.cb_collect);
		star.performClick();
		settle();
		assertEquals("请先登录", toast());
		// The row is fetched again: the tap checked the box, and it must be drawn unchecked after
		// the refusal.
		assertFalse(((CheckBox) row(nature, 0).findViewById(R.id.cb_collect)).isChecked());
	}

	@Test
	public void shareFromListEarnsPoints() {
		loginAsUser1();
		MainActivity main = open(MainActivity.class, null);
		row(list(tab(main, 0, 0)), 1).findViewById(R.id.iv_share).performClick();
		ShareActivity share = follow(ShareActivity.class);
		click(share, R.id.tv_qq);
		assertEquals("分享成功", toast());
		click(share, R.id.tv_weibo);
		// Growth holds two entries after the tv_qq and tv_weibo shares. The tv_weixin tap ends in
		// a not-installed toast and adds none.
		assertEquals("[\"41\",\"41\"]", String.valueOf(StandIns.backend().user("1").get("growth")));
		click(share, R.id.tv_weixin);
		assertEquals("没有安装微信", toast());
		assertEquals("[\"41\",\"41\"]", String.valueOf(StandIns.backend().user("1").get("growth")));
	}
}

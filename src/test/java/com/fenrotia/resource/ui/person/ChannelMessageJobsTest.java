/*
 * Drives user 1's channel subscriptions, the interest-tag screen and the message list, checking
 * rows against the backend record's array sizes. row asks the adapter for a brand-new view at a
 * position, so its clicks run that row's listeners without the list being laid out. confirm
 * presses the positive button of the latest alert dialog and settles, for deletes that ask first.
 */
package com.fenrotia.resource.ui.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel subscriptions, interest channels and my messages. */
public class ChannelMessageJobsTest extends AppTest {

	/**
	 * Each call inflates a new view, so a check made after a click on an earlier view sees only
	 * state the adapter keeps.
	 */
	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Counts the elements of user 1's array with that name in the backend record.
	 */
	private static int stored(String list) {
		return StandIns.backend().user("1").getAsJsonArray(list).size();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void subscriptionsOpenAndDelete() {
		loginAsUser1();
		ChannelSubscriptionActivity channels = open(ChannelSubscriptionActivity.class, null);
		ListView list = (ListView) channels.findViewById(R.id.listview_channel);
		// The first subscription, "自然", opens Main with the original-channel title.
		assertEquals("自然", text(row(list, 0), R.id.tv_movie_name));
		row(list, 0).performClick();
		MainActivity main = follow(MainActivity.class);
		assertEquals(main.getString(R.string.app_main_original), text(main.getWindow().getDecorView(), R.id.title));
		channels = open(ChannelSubscriptionActivity.class, null);
		list = (ListView) channels.findViewById(R.id.listview_channel);
		// ll_right puts the list in edit mode. A row tap then deletes that subscription, leaving
		// the backend's subs empty and the add icon visible.
		click(channels, R.id.ll_right);
		row(list, 0).performClick();
		settle();
		assertEquals(0, stored("subs"));
		assertEquals(View.VISIBLE, channels.findViewById(R.id.iv_add).getVisibility());
	}

	/** Nothing ticked is refused; the ticked channel is added and the list shows it on return. */
	@Test
	public void addInterestChannels() {
		loginAsUser1();
		// The controller is kept so the same activity can later be paused and resumed, which
		// reloads its list.
		ActivityController<ChannelSubscriptionActivity> channels = Robolectric.buildActivity(ChannelSubscriptionActivity.class).setup();
		settle();
		click(channels.get(), R.id.btn_add);
		HobbiesTagActivity tags = follow(HobbiesTagActivity.class);
		click(tags, R.id.ll_right);
		assertEquals(tags.getString(R.string.hobbies_tag_choose), toast());
		AdapterView<?> grid = (AdapterView<?>) tags.findViewById(R.id.gv_content);
		assertEquals("旅行", text(row(grid, 2), R.id.tv_tagName));
		// Ticking grid row 2's checkbox makes the second save succeed and close the tag screen.
		// The added channel then shows as row 1 after the existing one.
		row(grid, 2).findViewById(R.id.cb_choose).performClick();
		click(tags, R.id.ll_right);
		assertEquals("添加成功", toast());
		assertTrue(tags.isFinishing());
		channels.pause().resume();
		settle();
		ListView list = (ListView) channels.get().findViewById(R.id.listview_channel);
		assertEquals("旅行", text(row(list, 1), R.id.tv_movie_name));
	}

	/** 12 messages come in pages of 10 until an empty page; one expands, one is deleted, then all are cleared. */
	@Test
	public void messagesPagedExpandedDeletedCleared() {
		loginAsUser1();
		MyNewsActivity news = open(MyNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.list_my_news);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Each pass expects count + 1 rows, one beyond the loaded messages. Pages of 10 and then 2
		// give 10 and 12, and the third load returns nothing.
		int[] counts = { 10, 12, 12 };
		for (int count : counts) {
			assertEquals(count + 1, list.getCount());
			// With first visible count - 5 and 6 visible, the last visible row is the final one.
			// For 10, rows 5 to 10 of 11 are visible, and going idle then asks for the next page.
			scroll.onScroll(list, count - 5, 6, count + 1);
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			settle();
		}
		assertEquals("没有更多数据", toast());
		row(list, 0).findViewById(R.id.iv_right_arrow).performClick();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.adjust_text2).getVisibility());
		// Deleting message 0 after confirming leaves 11 in the backend and 12 list rows, 11 plus
		// the extra row.
		row(list, 0).findViewById(R.id.action).performClick();
		confirm();
		assertEquals(11, stored("messages"));
		assertEquals(12, list.getCount());
		// ll_right clears every message after confirming, and the empty-list text shows.
		click(news, R.id.ll_right);
		confirm();
		assertEquals(0, stored("messages"));
		assertEquals(View.VISIBLE, news.findViewById(R.id.tv_news_no_content).getVisibility());
	}
}

/*
 * Drives the collection and history screens against the backend held by StandIns, whose user "1"
 * has JSON arrays "collects" and "history" of {type, id} entries. The tests seed those arrays with
 * add, open a screen, and act on rows as a user would. They then check both the titles shown and
 * the ids the backend now holds. add, remove and entry edit the store directly; a test uses them
 * to make a change from outside the screen before a pause and resume. Type "1" entries show in the
 * picture list (listView), and type "0" entries show in the video grid (gridview) after bt_video
 * is tapped.
 */
package com.fenrotia.resource.ui.person;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections and viewing history. */
public class CollectHistoryJobsTest extends AppTest {

	@Test
	public void collectionsDeleteOneThenResumeAndClear() {
		loginAsUser1();
		add("1", "collects", "1", "4", "5");
		ActivityController<CollectActivity> screen = start(CollectActivity.class);
		AdapterView<?> pics = (AdapterView<?>) screen.get().findViewById(R.id.listView);
		// User 1 already holds picture 3 (西湖春色), so adding 1, 4 and 5 gives four rows in the order
		// 3, 1, 4, 5.
		assertEquals(Arrays.asList("西湖春色", "竹林小径", "街头少女", "老人与茶"), names(pics));
		row(pics, 0).performLongClick();
		View delete = row(pics, 0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility()); // edit mode
		delete.performClick();
		settle();
		assertEquals("取消收藏成功", toast());
		// Row 0 was picture 3, so 1, 4 and 5 remain. The arguments read as user, list and type, in
		// the same order add uses.
		assertEquals(Arrays.asList("1", "4", "5"), StandIns.backend().ids("1", "collects", "1"));
		remove("1", "collects", "4"); // uncollected on its detail screen
		screen.pause().resume();
		settle();
		// The resume reloads from the backend: with 4 gone from outside the screen, 竹林小径 (1) and
		// 老人与茶 (5) stay.
		assertEquals(Arrays.asList("竹林小径", "老人与茶"), names(pics));

		click(screen.get(), R.id.bt_video);
		click(screen.get(), R.id.ll_right);
		dialog().findViewById(R.id.rl_ok).performClick();
		settle();
		assertTrue(StandIns.backend().ids("1", "collects", "0").isEmpty());
		assertEquals(0, names((AdapterView<?>) screen.get().findViewById(R.id.gridview)).size());
		// This last resume has no assertion; the test needs only that refreshing an emptied tab
		// runs without throwing.
		screen.pause().resume();
		settle();
	}

	@Test
	public void historyDeleteOneThenResumeAndClear() {
		loginAsUser1();
		add("0", "history", "2", "3", "6");
		ActivityController<BrowseActivity> screen = start(BrowseActivity.class);
		click(screen.get(), R.id.bt_video);
		AdapterView<?> videos = (AdapterView<?>) screen.get().findViewById(R.id.gridview);
		assertEquals(Arrays.asList("森林晨雾", "早餐店的清晨", "航拍长城"), names(videos));
		row(videos, 0).performLongClick();
		row(videos, 0).findViewById(R.id.delete).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(Arrays.asList("3", "6"), StandIns.backend().ids("1", "history", "0"));
		StandIns.backend().user("2").getAsJsonArray("collects").add(entry("0", "6")); // another user collects it
		screen.pause().resume();
		settle();
		// Row 0 (森林晨雾, id 2) was deleted, so row 1 is now 航拍长城 (6). Its count reads "1" only if
		// the resume fetched counts again after user 2's collect.
		assertEquals("1", text(row(videos, 1), R.id.tv_conllect));

		click(screen.get(), R.id.ll_right);
		dialog().findViewById(R.id.rl_ok).performClick();
		settle();
		assertTrue(StandIns.backend().ids("1", "history", "0").isEmpty());
		assertEquals(0, names(videos).size());
		screen.pause().resume();
		settle();
	}

	/** Two deletes tapped before the first answer each take their own row off. */
	@Test
	public void twoQuickDeletesTakeOffTheirOwnRows() {
		loginAsUser1();
		add("0", "collects", "3", "4");
		CollectActivity screen = open(CollectActivity.class, null);
		click(screen, R.id.bt_video);
		AdapterView<?> videos = (AdapterView<?>) screen.findViewById(R.id.gridview);
		// User 1 already has video 1 (海浪慢镜头), so the rows are ids 1, 3 and 4.
		assertEquals(Arrays.asList("海浪慢镜头", "早餐店的清晨", "城市夜景延时"), names(videos));
		row(videos, 0).performLongClick();
		View first = row(videos, 0).findViewById(R.id.delete);
		View second = row(videos, 1).findViewById(R.id.delete);
		// Both taps come before settle, so the two delete requests overlap. Each must remove the
		// row it was tapped on, leaving only 4 (城市夜景延时), not one row removed twice.
		first.performClick();
		second.performClick();
		settle();
		assertEquals(Arrays.asList("4"), StandIns.backend().ids("1", "collects", "0"));
		assertEquals(Arrays.asList("城市夜景延时"), names(videos));
	}

	/** A refresh that finds nothing collected any more empties the list, which stays so on return. */
	@Test
	public void collectionsRefreshedToNothingThenResume() {
		loginAsUser1();
		add("1", "collects", "1", "4", "5");
		ActivityController<CollectActivity> screen = start(CollectActivity.class);
		AdapterView<?> pics = (AdapterView<?>) screen.get().findViewById(R.id.listView);
		assertEquals(4, names(pics).size());
		for (String id : new String[] {"3", "1", "4", "5"}) {
			remove("1", "collects", id); // uncollected on their detail screens
		}
		// The list's grandparent is the view that holds tv_unresult and takes the pull gesture.
		View page = (View) pics.getParent().getParent();
		pull(page);
		// All four collections, 3 included, are gone, so the refreshed list is empty and the
		// no-result text shows.
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unresult).getVisibility());
		screen.pause().resume();
		settle();
		assertEquals(0, names(pics).size());
	}

	/** Paging ends at an empty page, and a tab with nothing in it says so and retries on a tap. */
	@Test
	public void collectionsPageToTheEndAndAnEmptyTabRetries() {
		loginAsUser1();
		add("1", "collects", "1", "2", "4", "5", "6", "7", "8", "9", "10");
		// Removes user 1's video collect 1, so the video tab opens with nothing in it.
		remove("0", "collects", "1");
		CollectActivity screen = open(CollectActivity.class, null);
		AdapterView<?> pics = (AdapterView<?>) screen.findViewById(R.id.listView);
		// User 1 starts with picture 3, and nine more are added here, for 10 in all. The first
		// page shows 8, the next scroll brings the last 2, and the scroll after that gets nothing
		// and shows the toast.
		assertEquals(8, names(pics).size());
		scrollToEnd(pics);
		assertEquals(10, names(pics).size());
		scrollToEnd(pics);
		assertEquals("没有更多数据", toast());

		AdapterView<?> videos = (AdapterView<?>) screen.findViewById(R.id.gridview);
		TextView empty = (TextView) ((View) videos.getParent().getParent()).findViewById(R.id.tv_unresult);
		click(screen, R.id.bt_video);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_right).getVisibility());
		add("0", "collects", "3");
		// The tap on the empty text must fetch again and pick up video 3, which was added after
		// the tab first loaded.
		empty.performClick();
		settle();
		assertEquals(Arrays.asList("早餐店的清晨"), names(videos));
	}

	/** Shows the list's last row and ends the scroll there, as a user's fling does. */
	private static void scrollToEnd(AdapterView<?> list) {
		list.setSelection(list.getCount() - 1);
		settle();
		// setSelection only moves the rows. The scroll listener is handed SCROLL_STATE_IDLE
		// directly, as a list coming to rest would report it.
		shadowOf((AbsListView) list).getOnScrollListener().onScrollStateChanged((AbsListView) list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> cls) {
		// Unlike open, this returns the ActivityController, which the tests keep so they can pause
		// and resume the screen. settle runs once the screen is set up.
		ActivityController<T> screen = Robolectric.buildActivity(cls).setup();
		settle();
		return screen;
	}

	/** Adds (type, ids) to the user's list in the server's store, as the detail screens do. */
	private static void add(String type, String list, String... ids) {
		for (String id : ids) {
			// Appends, so the new ids come after any the user already had; adding the same id
			// twice gives two entries.
			StandIns.backend().user("1").getAsJsonArray(list).add(entry(type, id));
		}
	}

	private static JsonObject entry(String type, String id) {
		JsonObject entry = new JsonObject();
		entry.addProperty("type", type);
		entry.addProperty("id", id);
		return entry;
	}

	private static void remove(String type, String list, String id) {
		// Gson's JsonArray.remove drops the first element equal to a fresh entry with the same
		// type and id, because JsonObject compares by content. With no match, nothing changes.
		StandIns.backend().user("1").getAsJsonArray(list).remove(entry(type, id));
	}

	/** The row shown for a position, scrolled to as the user would. */
	private static View row(AdapterView<?> list, int position) {
		list.setSelection(position);
		settle();
		// Children are only the rows on screen, so the child index is the position minus the first
		// visible position. For example, position 7 with position 3 first on screen is child 4.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The titles the list's rows show. */
	private static List<String> names(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for every adapter item, so rows
			// off screen are counted too. A row without tv_name is left out.
			View name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
			if (name != null) {
				names.add(((TextView) name).getText().toString());
			}
		}
		return names;
	}
}

/*
 * Walks the search flow from Main's search button through SearchActivity to SearchResultActivity
 * and its picture and video filter screens, against the StandIns backend. Screens are chained with
 * follow, and a filter screen's result goes back through done, which calls receiveResult on the
 * parent and then settles. The static helpers walk a view tree. find does a depth-first search for
 * a text view with a given id and text, and tap climbs from that view to the nearest clickable
 * ancestor. texts joins the texts of every view with an id.
 */
package com.fenrotia.resource.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.ui.search.filterPic.FilterActivity;
import com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity;
import com.fenrotia.resource.ui.search.filtervideo.FilterVideoActivity;
import com.fenrotia.resource.ui.search.filtervideo.VideoFilterFromatActivity;
import com.fenrotia.resource.view.CustomViewPager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, clearing the search history, filtering search results. */
public class SearchJobsTest extends AppTest {

	@Test
	public void searchByTypedWordHotWordAndHistory() {
		JsonObject empty = new JsonObject();
		empty.addProperty("keyword", "");
		empty.addProperty("type", "1");
		// hotWords entry 1 is overwritten with a blank keyword of type 1, so the test can check
		// that the flow skips it without shifting the types of the words after it.
		StandIns.backend().store().getAsJsonArray("hotWords").set(1, empty);
		loginAsUser1();
		click(open(MainActivity.class, null), R.id.ll_right);
		SearchActivity search = follow(SearchActivity.class);
		click(search, R.id.iv_search);
		// An empty search box gives the search_input_null toast and starts no screen.
		assertEquals(search.getString(R.string.search_input_null), toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		type(search, R.id.et_search, "人像");
		click(search, R.id.iv_search);
		SearchResultActivity result = follow(SearchResultActivity.class);
		assertEquals("街头少女,老人与茶", texts(result.findViewById(R.id.listView), R.id.tv_name));
		// the hot words after the empty one keep their own type: 航拍 ("3") opens the video tab
		((ViewGroup) search.findViewById(R.id.fl_flow)).getChildAt(1).performClick();
		// fl_flow's child 1 must open the video tab (page 1) with 航拍's result, which shows that
		// the blank word took no place in the flow.
		result = follow(SearchResultActivity.class);
		assertEquals(1, ((CustomViewPager) result.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("航拍长城", texts(result.findViewById(R.id.gridview), R.id.tv_name));
		// Typing 人 brings up the history filtered by that text. Item 0 is the earlier 人像 search,
		// and clicking it opens results for that keyword.
		type(search, R.id.et_search, "人");
		AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.lv_hisRecord);
		history.performItemClick(null, 0, 0);
		settle();
		assertEquals("人像", follow(SearchResultActivity.class).getIntent().getStringExtra("keyword"));
	}

	@Test
	public void clearSearchHistory() {
		SearchActivity search = open(SearchActivity.class, null);
		type(search, R.id.et_search, "夜景");
		click(search, R.id.iv_search);
		type(search, R.id.et_search, "夜");
		AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.lv_hisRecord);
		// Two rows: the one history entry 夜景, which matches 夜, and at position 1 the row that
		// clears the history.
		assertEquals(2, history.getCount());
		history.performItemClick(null, 1, 1);
		assertEquals(search.getString(R.string.search_history_clear_sus), toast());
		// Emptying the box and then typing again makes the history list refresh. With the history
		// cleared nothing matches, not even the clear row.
		type(search, R.id.et_search, "");
		type(search, R.id.et_search, "夜");
		assertEquals(0, history.getCount());
	}

	@Test
	public void filterPictureResults() {
		SearchActivity search = open(SearchActivity.class, null);
		type(search, R.id.et_search, "人像");
		click(search, R.id.iv_search);
		SearchResultActivity result = follow(SearchResultActivity.class);
		click(result, R.id.iv_filter);
		FilterActivity filter = follow(FilterActivity.class);
		click(filter, R.id.rl_free);
		PicFilterFreeActivity free = follow(PicFilterFreeActivity.class);
		// After the select-all tap nothing is chosen, as the unchoose toast on confirming shows.
		click(free, R.id.rl_allSelect);
		click(free, R.id.ll_right);
		assertEquals(free.getString(R.string.pic_filter_free_unchoose), toast());
		((ViewGroup) free.findViewById(R.id.listView)).getChildAt(0).performClick();
		click(free, R.id.ll_right);
		// Confirming finishes the free filter; done passes its result back to FilterActivity,
		// which then shows 是 for the free option.
		done(free, filter);
		assertEquals("是", text(filter.getWindow().getDecorView(), R.id.tv_freeContent));
		click(filter, R.id.ll_right);
		done(filter, result);
		// Of the two 人像 results, only 老人与茶 passes the free filter.
		assertEquals("老人与茶", texts(result.findViewById(R.id.listView), R.id.tv_name));
	}

	/** The video tab filtered to fewer rows keeps the server's counts on the right rows (its reload outruns resume). */
	@Test
	public void filterVideoResults() {
		JsonObject collect = new JsonObject();
		collect.addProperty("type", "0");
		collect.addProperty("id", "4");
		// User 2's collect of video 4 is the count the filtered row must show.
		StandIns.backend().user("2").getAsJsonArray("collects").add(collect);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class,
				intent.putExtra("keyword", "生活").putExtra("type", "1")).setup();
		settle();
		SearchResultActivity result = screen.get();
		assertEquals("早餐店的清晨,城市夜景延时", texts(result.findViewById(R.id.gridview), R.id.tv_name));
		click(result, R.id.iv_filter);
		// The result screen is stopped, as it would be under the filter screens, so the filter's
		// result later arrives before restart and resume.
		screen.pause().stop();
		FilterVideoActivity filter = follow(FilterVideoActivity.class);
		click(filter, R.id.rl_picFromat);
		VideoFilterFromatActivity format = follow(VideoFilterFromatActivity.class);
		((ViewGroup) format.findViewById(R.id.listView)).getChildAt(1).performClick(); // unticks mov
		click(format, R.id.ll_right);
		done(format, filter);
		click(filter, R.id.ll_right);
		// not done(): its settle would finish the reload before the screen resumes, where the fault lies
		shadowOf(result).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		screen.restart().resume();
		settle();
		// Of 早餐店的清晨 and 城市夜景延时, only 城市夜景延时 is left. Its count must come from the new row, not
		// from the row that held position 0 before.
		assertEquals("城市夜景延时", texts(result.findViewById(R.id.gridview), R.id.tv_name));
		assertEquals("1", texts(result.findViewById(R.id.gridview), R.id.tv_conllect));
	}

	/** A further page of results comes in below the rows scrolled to, and the list stays there. */
	@Test
	public void furtherResultsKeepTheScrollPlace() {
		// A keyword of one space with type 0 returns enough pictures for a second page: 10 rows
		// after paging.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", " ")
				.putExtra("type", "0");
		AbsListView list = (AbsListView) open(SearchResultActivity.class, intent).findViewById(R.id.listView);
		list.setSelection(list.getCount() - 1);
		settle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(11, list.getCount());// ten rows and the footer
		// A first visible position above 0 shows the new rows came in without a jump back to the
		// top.
		assertTrue(list.getFirstVisiblePosition() > 0);
	}

	/** Results brought back by the system (as after the app was killed in the background) search the same word. */
	@Test
	public void recreatedResultsKeepTheirWord() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "人像")
				.putExtra("type", "0");
		ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
		settle();
		Bundle state = new Bundle();
		// Saves, destroys and rebuilds with the saved Bundle; the rebuilt screen must search 人像
		// again and list the same two pictures.
		screen.saveInstanceState(state).pause().stop().destroy();
		screen = Robolectric.buildActivity(SearchResultActivity.class, screen.getIntent()).setup(state);
		settle();
		assertEquals("街头少女,老人与茶", texts(screen.get().findViewById(R.id.listView), R.id.tv_name));
	}

	/** Hands a finished screen's result to the screen that started it, as the system does. */
	public static void done(Activity child, Activity parent) {
		// Passes the child's own starting intent, its result code and its result intent, then
		// settles.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Taps the list row (or other clickable) that holds the text view with this id and text. */
	public static void tap(View root, int id, String text) {
		View v = find(root, id, text);
		// Climbs from the matched text view to its first ancestor with a click listener, such as a
		// list row. If there is none, the climb runs past the root and throws.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	private static View find(View root, int id, String text) {
		// A view whose id matches is cast to TextView, so a non-text view with that id throws. The
		// text must match exactly.
		if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		View v = null;
		// Children are searched depth first in order, and the loop stops at the first match, so
		// the earliest such view in the tree wins.
		for (int i = 0; v == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			v = find(((ViewGroup) root).getChildAt(i), id, text);
		}
		return v;
	}

	/** The texts of the views with this id under root (a list's row titles), comma-joined. */
	public static String texts(View root, int id) {
		// A view with the id returns its own text, and its children are not searched.
		if (root.getId() == id) {
			return ((TextView) root).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			String t = texts(((ViewGroup) root).getChildAt(i), id);
			// A comma goes only between two non-empty parts: children giving "", "a" and "b" join
			// to "a,b". Only views present in the tree count, so list rows off screen are missing.
			sb.append(sb.length() > 0 && t.length() > 0 ? "," : "").append(t);
		}
		return sb.toString();
	}
}

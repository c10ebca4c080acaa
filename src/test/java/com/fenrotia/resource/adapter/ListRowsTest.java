package com.fenrotia.resource.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.ReportActivity;
import com.fenrotia.resource.ui.person.ChannelSubscriptionActivity;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.ui.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list screens show the rows of the server's reply through their adapters and row layouts. */
public class ListRowsTest extends AppTest {

	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Getorder's querry is an object ({isAllOrder, data}), the others' an array: both reach the rows. */
	@Test
	public void channelsFromObjectQuerryAndReportReasonsFromArray() {
		loginAsUser1();
		ChannelSubscriptionActivity channels = open(ChannelSubscriptionActivity.class, null);
		AdapterView<?> channelList = (AdapterView<?>) channels.findViewById(R.id.listview_channel);
		assertEquals("自然", text(row(channelList, 0), R.id.tv_movie_name));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
				.putExtra("video_title", "雪山日出").putExtra("typeId", "2").putExtra("stateId", "5");
		ReportActivity report = open(ReportActivity.class, intent);
		AdapterView<?> reasons = (AdapterView<?>) report.findViewById(R.id.gv_report_detail);
		assertEquals(4, reasons.getCount());
		assertEquals("侵犯版权", text(row(reasons, 1), R.id.tv_report_grid_text));
		// A tap ticks the reason; a second tap unticks it.
		row(reasons, 1).performClick();
		assertEquals(R.drawable.checkbox_on, icon(row(reasons, 1)));
		assertEquals(R.drawable.checkbox, icon(row(reasons, 0)));
		row(reasons, 1).performClick();
		assertEquals(R.drawable.checkbox, icon(row(reasons, 1)));
	}

	private static int icon(View reasonRow) {
		return shadowOf(((ImageView) reasonRow.findViewById(R.id.iv_report_grid_icon)).getDrawable()).getCreatedFromResId();
	}

	/** Picture search results show their titles, and a row opens that picture's detail. */
	@Test
	public void searchedPicturesOpenTheirDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
				.putExtra("keyword", "雪山").putExtra("type", "0");
		SearchResultActivity result = open(SearchResultActivity.class, intent);
		AdapterView<?> list = (AdapterView<?>) result.findViewById(R.id.listView);
		assertEquals("雪山日出", text(row(list, 0), R.id.tv_name));
		row(list, 0).performClick();
		assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getStringExtra("com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data"));
	}
}

package com.fenrotia.resource.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerSlidingTabStripTest {

	@Test
	public void stripTakesTitlesFromAdapterAndFollowsPager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] titles = { "全部", "风景", "人物" };
		ViewPager pager = new ViewPager(activity);
		pager.setId(1);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return titles.length; }
			public CharSequence getPageTitle(int position) { return titles[position]; }
			public boolean isViewFromObject(View view, Object object) { return view == object; }
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}
			public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(strip, new LinearLayout.LayoutParams(-1, 100));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
		activity.setContentView(root);
		strip.setViewPager(pager);
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("风景", ((TextView) tabs.getChildAt(1)).getText().toString());

		int selected = color(tabs, 0), normal = color(tabs, 2);
		assertNotEquals(selected, normal);

		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		assertEquals(selected, color(tabs, 2));
		assertEquals(normal, color(tabs, 0));

		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(selected, color(tabs, 1));
	}

	private static int color(ViewGroup tabs, int i) {
		return ((TextView) tabs.getChildAt(i)).getCurrentTextColor();
	}
}

package com.fenrotia.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Category pager: one fragment per tab, with the tab titles that PagerSlidingTabStrip shows.
 * fragments and titles are index-aligned.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have at least as many entries as fragments, or this lookup fails.
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the manager holds no fragment for the position yet. Afterwards that
		// fragment is reused.
		return fragments.get(position);
	}
}

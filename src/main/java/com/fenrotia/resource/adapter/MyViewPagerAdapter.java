package com.fenrotia.resource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments (picture / video tabs of the personal lists and search).
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Called only on a position's first show. Replacing a list entry later does not change an
		// existing page.
		return fragments.get(position);
	}
}

/*
 * Pages a fixed list of fragments: position i shows fragments.get(i), and the page count is the
 * list size.
 */
package com.lanravo.MaMaHelp.lib_topic.hot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页碎片的适配器
 */
public class TabHTopicFragAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public TabHTopicFragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so getItem is never asked for a position.
		return fragments == null ? 0 : fragments.size();
	}
}

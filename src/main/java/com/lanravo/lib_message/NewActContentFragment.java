/*
 * The home message tab: a three-page ViewPager kept in step with a RadioGroup of tabs. Swiping
 * checks the tab at the same index, and checking a tab moves the pager to that index. This works
 * only because the RadioGroup's children are RadioButtons in the same order as the pages.
 */
package com.lanravo.lib_message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanravo.fragment.AttentionFragment;
import com.lanravo.fragment.MessageFragment;
import com.lanravo.fragment.NoticeFragment;
import com.lanravo.pregnancypartner.R;

/**
 * 首页“消息”标签：通知、关注、消息（群聊、私信、系统消息的会话）三页
 */
public class NewActContentFragment extends Fragment {

	private ViewPager mViewPager;
	private RadioGroup mTabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmb_news_content_fragment, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.lmb_news_pager);
		mTabs = (RadioGroup) view.findViewById(R.id.lmb_news_tabs);
		// This order must match the order of the RadioGroup's children, since the two listeners
		// map between them by index.
		final Fragment[] pages = {new NoticeFragment(), new AttentionFragment(), new MessageFragment()};
		mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only for positions it cannot restore from the
				// child fragment manager by tag, so after recreation it may keep existing
				// fragments instead of these.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Checking a button that is already checked fires no change event, so this listener
			// and the tab listener do not loop.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mTabs.getChildAt(position)).setChecked(true);
			}
		});
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tab's index is its child position. Setting the current page again fires no
				// page-selected event.
				mViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		return view;
	}
}

/*
 * Shows search results as a horizontal strip of category labels above a ViewPager of result-list
 * pages, and keeps the highlighted label, the current page and the strip's scroll position in
 * step. A label click only sets the pager's current item; the page-change listener then resets
 * every label, highlights the chosen one, re-runs the search on that page with the activity's
 * keyword, scrolls the strip to reveal the label and lets the page collect visibility data. Label
 * i and page i must match, because mTvOptions and the fragment list are built in the same order,
 * and the optional tag tab is added to both under the same client flag. onAttach must run before
 * onCreateView, since building the pages casts the attached activity to SearchOverallAct.
 */
package com.lanravo.MaMaHelp;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.allsearch.holder.OnTabSelectedClick;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.lib_search.R;
import com.lanravo.skin.SkinUtil;

import java.util.ArrayList;

public class SearchOverallResultFragment extends LmbBaseFragment {
	private LmbBaseActivity mActivity;
	public ViewPager mViewPager;
	private PagerViewAdapter mPagerAdapter;
	private HorizontalScrollView mHorScrollView;
	/**
	 * Position in this list is the page index: onPageSelected reads label i for page i, and
	 * OptionClickListener turns a label's position into the page to show.
	 */
	private ArrayList<TextView> mTvOptions = new ArrayList<TextView>();
	/**
	 * Replaced by dp2px(2) in initView before any label is highlighted, so the 4 here is never
	 * used as padding.
	 */
	private int mPaddingTv = 4;
	private Drawable mDrawableTvOption;
	/**
	 * Written by reSearchData and onPageSelected, and read by the keyword-only reSearchData and by
	 * changeSkinView to re-highlight the current label.
	 */
	private int mCurrIndex = 0;// 当前分类item  默认是全部
	private TextView tv_course;
	private TextView tv_qa;
	private TextView tv_video;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an LmbBaseActivity or this cast throws; other methods here go further
		// and cast it to SearchOverallAct.
		this.mActivity = (LmbBaseActivity) context;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_overall_result, container, false);
		initView(view);
		initViewPager(view);
		changeSkin(view);
		SkinUtil.injectSkin(view);
		return view;
	}

	/**
	 * Any exception is caught and printed, including a null adapter before onCreateView or an
	 * index past the page count, so such calls do nothing. The page itself ignores a keyword equal
	 * to the one it already holds.
	 */
	public void reSearchData(String keyword, int currIndex) {
		try {
			this.mCurrIndex = currIndex;
			// getItem returns the list entry, which instantiateItem has replaced with the fragment
			// the pager actually attached.
			SearchResultBaseListFragment fragment = (SearchResultBaseListFragment) mPagerAdapter.getItem(currIndex);
			fragment.reqReSearching(keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reSearchData(String keyword) {
		reSearchData(keyword, mCurrIndex);
	}

	private void initView(View view) {
		mHorScrollView = (HorizontalScrollView) view.findViewById(R.id.hcv_option);
		TextView tv_option_all = (TextView) view.findViewById(R.id.tv_option_all);
		tv_option_all.setTextColor(SkinUtil.getColorByName("red_1"));
		TextView tv_option_user = (TextView) view.findViewById(R.id.tv_option_user);
		tv_option_user.setTextColor(SkinUtil.getColorByName("gray_9"));
		TextView tv_option_topic = (TextView) view.findViewById(R.id.tv_option_topic);
		tv_option_topic.setTextColor(SkinUtil.getColorByName("gray_9"));
		tv_course = (TextView) view.findViewById(R.id.tv_option_course);
		tv_course.setTextColor(SkinUtil.getColorByName("gray_9"));
		tv_qa = (TextView) view.findViewById(R.id.tv_option_qa);
		tv_qa.setTextColor(SkinUtil.getColorByName("gray_9"));
		TextView tv_option_bang = (TextView) view.findViewById(R.id.tv_option_bang);
		tv_option_bang.setTextColor(SkinUtil.getColorByName("gray_9"));
		TextView tv_option_group = (TextView) view.findViewById(R.id.tv_option_group);
		tv_option_group.setTextColor(SkinUtil.getColorByName("gray_9"));
		TextView tv_option_tag = (TextView) view.findViewById(R.id.tv_option_tag);
		tv_option_tag.setTextColor(SkinUtil.getColorByName("gray_9"));
		tv_video = (TextView) view.findViewById(R.id.tv_option_video);
		tv_video.setTextColor(SkinUtil.getColorByName("gray_9"));
		TextView tv_option_knowledge = (TextView) view.findViewById(R.id.tv_option_knowledge);
		tv_option_knowledge.setTextColor(SkinUtil.getColorByName("gray_9"));

		// Labels 1 to 9 get a numeric tag under report_parent_id, in list order; the tag label
		// gets none.
		mTvOptions.add(tv_option_all);
		tv_option_all.setTag(R.id.report_parent_id, 1);
		mTvOptions.add(tv_option_topic);
		tv_option_topic.setTag(R.id.report_parent_id, 2);
		mTvOptions.add(tv_course);
		tv_course.setTag(R.id.report_parent_id, 3);
		mTvOptions.add(tv_qa);
		tv_qa.setTag(R.id.report_parent_id, 4);
		mTvOptions.add(tv_option_knowledge);
		tv_option_knowledge.setTag(R.id.report_parent_id, 5);
		mTvOptions.add(tv_video);
		tv_video.setTag(R.id.report_parent_id, 6);
		mTvOptions.add(tv_option_user);
		tv_option_user.setTag(R.id.report_parent_id, 7);
		mTvOptions.add(tv_option_bang);
		tv_option_bang.setTag(R.id.report_parent_id, 8);
		mTvOptions.add(tv_option_group);
		tv_option_group.setTag(R.id.report_parent_id, 9);
		// Mirrors the check in getResultOptionFragment, so the label count equals the page count;
		// otherwise the tag label is hidden and left out of the list.
		if (BaseDefine.isClientFlag("lmbang")) {
			mTvOptions.add(tv_option_tag);
		} else {
			tv_option_tag.setVisibility(View.GONE);
		}

		OptionClickListener mOptionClickListener = new OptionClickListener();
		for (TextView option : mTvOptions) {
			option.setOnClickListener(mOptionClickListener);
		}

		// setCompoundDrawables draws a drawable at its own bounds, so the 80 by 5 pixel bounds set
		// here give the underline its size.
		mPaddingTv = SizeUtils.dp2px(2);
		mDrawableTvOption = new ColorDrawable(SkinUtil.getColorByName("gray_2"));
		mDrawableTvOption.setBounds(0, 0, 80, 5);
		// Highlighting the first label here also reports a tab statistic through collectTabData.
		setTvOptionChecked(tv_option_all);
	}

	private void setTvOptionDefault(TextView view) {
		view.setPadding(0, 0, 0, 0);
		view.setCompoundDrawables(null, null, null, null);
		view.setTextColor(SkinUtil.getColorByName("gray_9"));
	}

	private void setTvOptionChecked(TextView view) {
		view.setPadding(0, mPaddingTv, 0, 0);
		view.setCompoundDrawables(null, null, null, mDrawableTvOption);
		view.setTextColor(SkinUtil.getColorByName("gray_2"));
		collectTabData(view);
	}

	//统计切换数据
	private void collectTabData(TextView tv) {
		// Index starts at 1 and is incremented before each comparison, so the label at list
		// position k reports k + 2; for example tv_qa at position 3 reports 5, and a label not in
		// the list reports size + 1.
		int index = 1;
		for (TextView option : mTvOptions) {
			index++;
			if (option.equals(tv)) {
				break;
			}
		}
		BaseTools.dataStatV7(mActivity, "10062", "Search_Results_To", index + "", " | | |" + index + "| ");
	}

	private void initViewPager(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.vp_result);
		mPagerAdapter = new PagerViewAdapter(getChildFragmentManager(), getResultOptionFragment());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrIndex = position;
				// Re-searching on every page switch lets a page catch up with a keyword changed
				// while it was off screen; pages that already hold the keyword skip the request.
				reSearchData(((SearchOverallAct) mActivity).mKeyword, position);
				for (TextView option : mTvOptions) {
					setTvOptionDefault(option);
				}
				TextView view = mTvOptions.get(position);
				setTvOptionChecked(view);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// re is the label's right edge on screen. Past the screen width the strip is
				// scrolled toward the end; a left edge at or before 0 scrolls it back so the
				// label's left edge is at the strip's start.
				int re = location[0] + view.getWidth();
				if (re > ScreenUtils.getScreenWidth()) {
					scrollToPosition(view, false);
				} else if (location[0] <= 0) {
					scrollToPosition(view, true);
				}
				SearchResultBaseListFragment fragment = (SearchResultBaseListFragment) mPagerAdapter.getItem(mCurrIndex);
				fragment.actionCanCollectData();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// getInt returns 0 when tab_type is missing, which falls to the default page 0. For
		// example tab_type 11 opens page 3.
		if (getArguments() != null) {
			int mode = getArguments().getInt("tab_type");
			int i = 0;
			// maps the requested tab type to its page index
			switch (mode) {
				case 3:
					i = 1;
					break;
				case 10:
					i = 2;
					break;
				case 11:
					i = 3;
					break;
				case 8:
					i = 4;
					break;
				case 7:
					i = 5;
					break;
				case 2:
					i = 6;
					break;
				case 4:
					i = 7;
					break;
				case 5:
					i = 8;
					break;
				case 6:
					i = 9;
					break;
				default:
					i = 0;
					break;
			}
			// Without the tag page the count is 9, so tab_type 6, which maps to 9, falls back to
			// page 0.
			i = i >= mPagerAdapter.getCount() ? 0 : i;
			// Page 0 is already current, so only other pages need a switch, and it is posted so it
			// runs once the pager built here is attached and laid out.
			if (i > 0) {
				int finalI = i;
				mViewPager.post(new Runnable() {
					@Override
					public void run() {
						mViewPager.setCurrentItem(finalI);
					}
				});
			}
		}
	}

	/**
	 * Posted so width and right edge are read after layout. Scrolling left puts the label's left
	 * edge (right minus width) at the strip start; otherwise, for example right 1200, width 150
	 * and screen 1080, the strip scrolls to 270.
	 */
	private void scrollToPosition(final View view, final boolean isLeftDrift) {
		mHorScrollView.post(new Runnable() {
			@Override
			public void run() {
				final int viewW = view.getWidth();
				final int viewR = view.getRight();
				if (isLeftDrift) {
					mHorScrollView.scrollTo(viewR - viewW, 0);
				} else {
					mHorScrollView.scrollTo((viewR - ScreenUtils.getScreenWidth()) + viewW, 0);
				}
			}
		});
	}

	/**
	 * Builds the pages in the same order as mTvOptions, each with the activity's keyword. The All
	 * page's more-click callback simulates a label click, so the switch goes through
	 * OptionClickListener; unknown types do nothing.
	 */
	private ArrayList<Fragment> getResultOptionFragment() {
		ArrayList<Fragment> arrayList = new ArrayList<>();
		SearchResultAllListFragment all = SearchResultAllListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword);
		all.setOnMoreClickListener(new OnTabSelectedClick() {
			@Override
			public void selectTab(String type) {
				if ("tab_qa".equals(type)) {
					tv_qa.performClick();
				} else if ("tab_course".equals(type)) {
					tv_course.performClick();
				} else if ("tab_video".equals(type)) {
					tv_video.performClick();
				}
			}
		});
		arrayList.add(all);
		arrayList.add(SearchResultTopicListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultCourseListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultQAListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultKnowledgeListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultVideoListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultUserListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultBangListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		arrayList.add(SearchResultGroupListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		if (BaseDefine.isClientFlag("lmbang")) {
			arrayList.add(SearchResultTagListFragment.newInstance(((SearchOverallAct) mActivity).mKeyword));
		}
		return arrayList;
	}

	/**
	 * instantiateItem writes back the fragment FragmentPagerAdapter returns, which may be one the
	 * FragmentManager restored instead of the list's instance, so later getItem calls reach the
	 * live page.
	 */
	private class PagerViewAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mList;

		PagerViewAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.mList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mList.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}
	}

	/**
	 * setCurrentItem on the already current page fires no onPageSelected, so that case is
	 * highlighted here; a different page is highlighted by the listener. All other labels are
	 * reset.
	 */
	private class OptionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int i = 0;
			for (TextView option : mTvOptions) {
				if (option.equals(v)) {
					if (i == mViewPager.getCurrentItem()) {
						setTvOptionChecked(option);
					}
					mViewPager.setCurrentItem(i);
				} else {
					setTvOptionDefault(option);
				}
				i++;
			}
		}
	}

	private void changeSkin(View view) {
		SkinUtil.setBackground(view.findViewById(R.id.hcv_option), "bg_white");
	}

	/**
	 * Recolors every TextView in the strip's inner layout, the hidden tag label included, then
	 * re-highlights the label at mCurrIndex, which also reports a tab statistic.
	 */
	public void changeSkinView() {
		ViewGroup view = (ViewGroup) mHorScrollView.getChildAt(0);
		for (int i = 0; i < view.getChildCount(); i++) {
			View s = view.getChildAt(i);
			if (s instanceof TextView) {
				((TextView) s).setTextColor(SkinUtil.getColorByName("gray_9"));
			}
		}
		setTvOptionChecked(mTvOptions.get(mCurrIndex));
	}
}

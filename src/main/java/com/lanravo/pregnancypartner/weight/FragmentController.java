/*
 * Adds all fragments to one container in a single transaction, hidden, and then shows index 0.
 * changeFragment shows the chosen fragment and hides every other one in one transaction. mCurrent
 * records which index is visible, so repeated or out-of-range requests are ignored.
 */
package com.lanravo.pregnancypartner.weight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器中切换一组 Fragment：全部先加入，只显示当前那个（默认第 0 个）
 */
public class FragmentController {
	private FragmentActivity mActivity;
	private List<Fragment> mFragments;
	private boolean mAnim;
	/**
	 * -1 means nothing is shown yet, so the first changeFragment(0) passes the same-index check
	 * and gets no animation.
	 */
	private int mCurrent = -1;

	/**
	 * @param anim 切换时是否带左右滑动动画（分步录入时使用）
	 */
	public FragmentController(FragmentActivity activity, List<Fragment> fragments, int containerId, boolean anim) {
		mActivity = activity;
		mFragments = fragments;
		mAnim = anim;
		// Every fragment is added and hidden at once, so later switches only toggle visibility and
		// never recreate views.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			ft.add(containerId, fragment);
			ft.hide(fragment);
		}
		ft.commitAllowingStateLoss();
		// With an empty list this call returns early and nothing is ever shown.
		changeFragment(0);
	}

	public void changeFragment(int index) {
		// Indexes outside 0..size-1 and the index already shown are ignored, e.g. calling
		// changeFragment(2) twice runs only one transaction.
		if (index < 0 || index >= mFragments.size() || index == mCurrent) {
			return;
		}
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		// Animations apply only when moving from a fragment already shown: a higher index slides
		// and a lower index fades.
		if (mAnim && mCurrent >= 0) {
			if (index > mCurrent) {
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			} else {
				ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		for (int i = 0; i < mFragments.size(); i++) {
			if (i == index) {
				ft.show(mFragments.get(i));
			} else {
				ft.hide(mFragments.get(i));
			}
		}
		ft.commitAllowingStateLoss();
		// Updated only after the commit is queued, so mCurrent always names the fragment this
		// controller last asked to show.
		mCurrent = index;
	}
}

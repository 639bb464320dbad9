/*
 * Host fragment whose only view is a FrameLayout holding one child fragment under a fixed tag:
 * NewPregHomeFragment5300 when PregHomeTools reports pregnancy, otherwise NewPregMainSubFragment.
 * A local broadcast receiver, registered in onCreate and removed in onDestroy, reacts to
 * baby-change actions. It replaces the child when the pregnancy state has flipped, or else
 * forwards the refresh to the sub fragment. Visibility hints, activity results and decorate calls
 * are passed on to the current child, found by tag.
 */
package com.prirerix.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.main.baby.list.PPBabyListActivity;
import com.prirerix.home.main.baby.list.PPBabyListChangeActivity;
import com.prirerix.home.main.newhome.NewPregHomeFragment5300;
import com.prirerix.home.utils.PregHomeTools;

/**
 * 首页 tab：孕期显示新首页 NewPregHomeFragment5300，其余状态（宝宝、备孕）显示 NewPregMainSubFragment。
 * 宝宝状态改变后换成对应的内容页。
 */
public class NewPregMainFragment extends BaseFragment {

	private static final String TAG_CONTENT = "preg_main_content";
	private FrameLayout mContainer;
	/**
	 * State the current child was chosen for; comparing it with a fresh check decides between
	 * replacing and refreshing.
	 */
	private boolean mShowingPreg;
	/** 切换宝宝后当即换成对应的内容页 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			babyHaveChangedAndRefreshMainData();
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(PPBabyListActivity.ChangeBabyAction);
		intentFilter.addAction(PPBabyListChangeActivity.ChangeBabyAndRefreshHome);
		// Registered for the fragment's whole life, so broadcasts arriving while the view is gone
		// still reach babyHaveChangedAndRefreshMainData, which then returns early.
		LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContainer = new FrameLayout(inflater.getContext());
		// A generated id is needed because replace() targets the container by id.
		mContainer.setId(View.generateViewId());
		return mContainer;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After recreation the manager may restore a child under the same tag; it is removed
		// synchronously so showContent starts from one fresh child.
		Fragment old = getChildFragmentManager().findFragmentByTag(TAG_CONTENT);
		if (old != null) {
			getChildFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
		}
		showContent();
	}

	private void showContent() {
		mShowingPreg = PregHomeTools.isStateOfPregnancy(getActivity());
		Fragment content = mShowingPreg ? new NewPregHomeFragment5300() : new NewPregMainSubFragment();
		// The state-loss variant lets the swap run from a broadcast even after the host state has
		// been saved.
		getChildFragmentManager().beginTransaction().replace(mContainer.getId(), content, TAG_CONTENT)
				.commitAllowingStateLoss();
	}

	private Fragment content() {
		// Returns null when not attached, because the child fragment manager is only available
		// while attached.
		return isAdded() ? getChildFragmentManager().findFragmentByTag(TAG_CONTENT) : null;
	}

	/** 切换宝宝后刷新首页；孕期/宝宝状态变了就换内容页 */
	public void babyHaveChangedAndRefreshMainData() {
		// mContainer is null until onCreateView, so a broadcast that arrives before the view
		// exists is dropped.
		if (!isAdded() || mContainer == null) {
			return;
		}
		// Example: the pregnancy home is showing and the user switches to a born baby, so the
		// check now differs and the child is replaced instead of refreshed.
		if (mShowingPreg != PregHomeTools.isStateOfPregnancy(getActivity())) {
			showContent();
			return;
		}
		Fragment f = content();
		// Only NewPregMainSubFragment gets the refresh; the pregnancy home receives no call here.
		if (f instanceof NewPregMainSubFragment) {
			((NewPregMainSubFragment) f).babyHaveChangedAndRefreshMainData();
		}
	}

	public void getDecorateForMainTab() {
		Fragment f = content();
		if (f instanceof NewPregMainSubFragment) {
			((NewPregMainSubFragment) f).getDecorateForMainTab();
		}
	}

	public void exposureDecorate() {
		Fragment f = content();
		if (f instanceof NewPregMainSubFragment) {
			((NewPregMainSubFragment) f).exposureDecorate();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Fragment f = content();
		// Forwarded so the child sees the same visibility as this tab.
		if (f != null) {
			f.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment f = content();
		// Forwarded so the current child also receives results delivered to this fragment.
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}
}

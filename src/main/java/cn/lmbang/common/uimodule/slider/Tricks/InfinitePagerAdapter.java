/*
 * Wraps another pager adapter to make a pager that never ends. It reports a huge page count and
 * maps each position onto the wrapped adapter with a modulo, and it passes update, state and
 * identity calls through unchanged. With 3 real pages, position 7 becomes 7 % 3 = 1.
 */
package cn.lmbang.common.uimodule.slider.Tricks;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环：页数取很大，位置对真实页数取模后交给被包装的适配器
 */
public class InfinitePagerAdapter extends PagerAdapter {

	private final PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter reports 0 pages, so the pager does not reach the modulo below,
		// which would divide by zero.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 4 real pages, position 10 maps to real page 10 % 4 = 2.
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}
}

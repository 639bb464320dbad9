/*
 * Pages a fixed list of prebuilt views in a ViewPager. An optional AdapterProxy can supply a
 * replacement view for any position; when it returns null, the list view is used instead.
 */
package com.lanravo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.widget.view.AdSliderAdapter;

import java.util.List;

/**
 * 轮播图（广告、banner）的 ViewPager 适配器，每页一个现成的 View
 */
public class LoadingAdapter extends PagerAdapter {
	private List<? extends View> views;
	/** 由代理提供某一页时用代理的 view（如广告 SDK 的广告） */
	private AdSliderAdapter.AdapterProxy adapterProxy;

	public LoadingAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list yields no pages instead of an exception.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so identity is the whole
		// test.
		return view == object;
	}

	public void setAdapterProxy(AdSliderAdapter.AdapterProxy adapterProxy) {
		this.adapterProxy = adapterProxy;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A proxy view wins; a null from the proxy, or no proxy at all, falls back to
		// views.get(position).
		View view = adapterProxy == null ? null : adapterProxy.proxyView(position);
		if (view == null) {
			view = views.get(position);
		}
		// addView throws if the child already has a parent, and a prebuilt view can still sit in
		// another container, so it is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes whatever instantiateItem returned for this page, which may be the proxy's view
		// rather than the list's.
		container.removeView((View) object);
	}
}

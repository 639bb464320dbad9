/*
 * Pager adapter whose pages are the views passed to addSlider, kept in the order they were added.
 * Each page object is the view itself, so isViewFromObject is an identity check. Returning
 * POSITION_NONE makes the pager rebuild its pages after notifyDataSetChanged.
 */
package cn.lmbang.common.uimodule.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图的页面适配器：每页是一个加入的View
 */
public class SliderAdapter extends PagerAdapter {

	/**
	 * Holds the pages; a view's index here is its pager position.
	 */
	protected final ArrayList<View> mSliders = new ArrayList<View>();

	public SliderAdapter(Context context) {
	}

	public void addSlider(View slider) {
		mSliders.add(slider);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSliders.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mSliders.get(position);
		// A view can have only one parent, so it is detached first, for example when the same view
		// is instantiated again after a data change.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

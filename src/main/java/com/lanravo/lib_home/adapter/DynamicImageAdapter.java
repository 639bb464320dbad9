/*
 * Supplies one fixed-height image cell per picture of a post, for a grid. A cell shows the thumb
 * and falls back to the full picture. Items with neither stay as invisible, non-clickable spacers,
 * so the grid keeps its shape. Images load through ImageLoader, and ImageLoadListener clears the
 * placeholder background once a bitmap arrives.
 */
package com.lanravo.lib_home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.domain.DynamicBean;
import com.lanravo.lib_adv.utils.OptionsManager;

import java.util.List;

/**
 * 动态里的图片九宫格；补位的空项不显示
 */
public class DynamicImageAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<DynamicBean.Picture> list;

	public DynamicImageAdapter(Activity activity, List<DynamicBean.Picture> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public DynamicBean.Picture getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Spacer items, where both fields are empty, cannot be clicked.
		return !TextUtils.isEmpty(getItem(position).picture) || !TextUtils.isEmpty(getItem(position).thumb);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Cell height is a third of the grid's width; for example, 900 px gives 300 px. Before
			// layout the grid's width is 0, so a quarter of the screen width is used instead.
			// Recycled cells keep the height set when they were created.
			int w = parent.getWidth() > 0 ? parent.getWidth() / 3 : activity.getResources().getDisplayMetrics().widthPixels / 4;
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, w));
		}
		DynamicBean.Picture p = getItem(position);
		String url = TextUtils.isEmpty(p.thumb) ? p.picture : p.thumb;
		if (TextUtils.isEmpty(url)) {
			// Clearing the drawable and the visibility on every bind matters because a recycled
			// cell may still show an earlier picture.
			iv.setImageDrawable(null);
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(url, iv, OptionsManager.optionsPicMidle, new ImageLoadListener());
		}
		return iv;
	}
}

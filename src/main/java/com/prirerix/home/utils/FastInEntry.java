/*
 * Adds a text entry to a page's root content frame, anchored bottom-right, and removes it again.
 * add returns the view so the caller can keep it and later pass it to remove.
 */
package com.prirerix.home.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 计数/计时进行中时，页面右下角的快捷入口（胎动计数、宫缩计时共用）。
 */
public final class FastInEntry {

	private FastInEntry() {
	}

	/** 在页面内容右下角加入口，离底部 bottomPads 个边距；页面没有内容视图时返回 null */
	public static TextView add(Activity activity, String text, int color, int bottomPads, View.OnClickListener onClick) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) {
			return null;
		}
		TextView entry = new TextView(activity);
		entry.setText(text);
		entry.setTextColor(0xFFFFFFFF);
		entry.setBackgroundColor(color);
		// The padding unit is 10dp in pixels. At density 3, pad is 30, so the padding is 30
		// horizontal and 15 vertical, and bottomPads 12 gives a 360px bottom margin.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		entry.setPadding(pad, pad / 2, pad, pad / 2);
		entry.setOnClickListener(onClick);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
		lp.bottomMargin = pad * bottomPads;
		content.addView(entry, lp);
		return entry;
	}

	public static void remove(View entry) {
		// A null entry or an already detached one is ignored, so remove can be called repeatedly.
		if (entry != null && entry.getParent() instanceof ViewGroup) {
			((ViewGroup) entry.getParent()).removeView(entry);
		}
	}
}

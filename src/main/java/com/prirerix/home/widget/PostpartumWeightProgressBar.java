/*
 * Shows postpartum weight recovery as a horizontal progress bar on a 0 to 100 scale with one gray
 * text line under it; callers push every value through setProgress, which clamps the percentage
 * and joins the three texts into that line.
 */
package com.prirerix.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 产后体重恢复进度：进度条 + 当前体重、已减重量与目标体重。
 */
public class PostpartumWeightProgressBar extends LinearLayout {

	private final ProgressBar bar;
	private final TextView text;

	public PostpartumWeightProgressBar(Context context) {
		this(context, null);
	}

	public PostpartumWeightProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(100);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		text = new TextView(context);
		text.setTextColor(0xFF666666);
		addView(text);
	}

	/**
	 * @param percent   已恢复百分比（0~100）
	 * @param weight    当前体重文案
	 * @param reduction 已减重量
	 * @param target    目标体重文案
	 */
	public void setProgress(int percent, String weight, String reduction, String target) {
		// Out-of-range input is clamped, so -5 shows as 0 and 130 as 100, matching the max set in
		// the constructor.
		bar.setProgress(Math.max(0, Math.min(100, percent)));
		text.setText(weight + "    已减" + reduction + "kg    " + target);
	}
}

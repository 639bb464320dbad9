/*
 * A GridView that measures to its full content height, so every row is laid out inside a scrolling
 * parent instead of scrolling itself.
 */
package com.lanravo.MaMaHelp.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的 GridView（放在 ScrollView 或列表项里时全部显示，不自己滚动）
 */
public class WrapContentGridView extends GridView {

	public WrapContentGridView(Context context) {
		super(context);
	}

	public WrapContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 去掉四周留白：内边距清零，列表项贴边 */
	public void removeEdgeSpacing() {
		setPadding(0, 0, 0, 0);
		setClipToPadding(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced with a huge AT_MOST limit. Integer.MAX_VALUE >> 2 fits
		// within the 30 size bits a MeasureSpec holds, and AT_MOST lets the grid take the height
		// of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

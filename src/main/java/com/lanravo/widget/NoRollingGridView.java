/*
 * Measures with an AT_MOST height far larger than any screen, so the grid reports the height of
 * all its rows and the enclosing scroll container does the scrolling.
 */
package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、全部展开的GridView（放在ScrollView/ListView里）
 */
public class NoRollingGridView extends GridView {

	public NoRollingGridView(Context context) {
		super(context);
	}

	public NoRollingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the bits MeasureSpec has for size.
		int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expand);
	}
}

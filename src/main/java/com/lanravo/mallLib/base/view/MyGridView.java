/*
 * Adds nothing to WrapContentGridView beyond three constructors that pass their arguments straight
 * through, so all measuring comes from that base class.
 */
package com.lanravo.mallLib.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;

/**
 * 不滚动、高度随内容展开的 GridView（列表项里的图片九宫格）
 */
public class MyGridView extends WrapContentGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

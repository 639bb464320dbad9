/*
 * Only forwards its two constructors to WheelView and adds no behaviour of its own.
 */
package com.lanravo.preg.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.lanravo.view.base.wheelview.WheelView;

/**
 * 体重记录选日期用的滚轮
 */
public class MyWheelView extends WheelView {

	public MyWheelView(Context context) {
		super(context);
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Presents the inclusive integer range from minValue to maxValue as wheel items, so index 0 shows
 * minValue and the last index shows maxValue.
 */
package com.lanravo.view.wheelview;

import android.content.Context;

/**
 * 数字区间 [minValue, maxValue] 的滚轮适配器
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: minValue 1 and maxValue 12 give 12 items, and any index outside that
		// count yields null text.
		return maxValue - minValue + 1;
	}
}

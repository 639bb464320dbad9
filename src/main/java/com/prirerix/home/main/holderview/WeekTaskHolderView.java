package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class WeekTaskHolderView extends MainItemHolderView {
	public WeekTaskHolderView(Context context) {
		super(context);
	}
}

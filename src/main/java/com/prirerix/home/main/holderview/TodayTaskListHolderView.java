package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class TodayTaskListHolderView extends MainItemHolderView {
	public TodayTaskListHolderView(Context context) {
		super(context);
	}
}

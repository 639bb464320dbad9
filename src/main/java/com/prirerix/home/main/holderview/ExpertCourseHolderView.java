package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class ExpertCourseHolderView extends MainItemHolderView {
	public ExpertCourseHolderView(Context context) {
		super(context);
	}
}

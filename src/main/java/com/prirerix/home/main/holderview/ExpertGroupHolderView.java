package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class ExpertGroupHolderView extends MainItemHolderView {
	public ExpertGroupHolderView(Context context) {
		super(context);
	}
}

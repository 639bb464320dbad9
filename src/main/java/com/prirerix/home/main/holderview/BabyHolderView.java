package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class BabyHolderView extends MainItemHolderView {
	public BabyHolderView(Context context) {
		super(context);
	}
}

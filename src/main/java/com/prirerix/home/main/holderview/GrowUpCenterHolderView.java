package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class GrowUpCenterHolderView extends MainItemHolderView {
	public GrowUpCenterHolderView(Context context) {
		super(context);
	}
}

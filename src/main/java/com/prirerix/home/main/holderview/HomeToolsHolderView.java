package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class HomeToolsHolderView extends MainItemHolderView {
	public HomeToolsHolderView(Context context) {
		super(context);
	}
}

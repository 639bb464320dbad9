package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class ShakeHolderView extends MainItemHolderView {
	public ShakeHolderView(Context context) {
		super(context);
	}
}

package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class GeneralHolderView extends MainItemHolderView {
	public GeneralHolderView(Context context) {
		super(context);
	}
}

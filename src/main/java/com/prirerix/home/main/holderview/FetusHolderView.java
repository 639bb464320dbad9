package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class FetusHolderView extends MainItemHolderView {
	public FetusHolderView(Context context) {
		super(context);
	}
}

package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class RumorHolderView extends MainItemHolderView {
	public RumorHolderView(Context context) {
		super(context);
	}
}

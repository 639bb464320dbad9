package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class MMSuperMarketHolderView extends MainItemHolderView {
	public MMSuperMarketHolderView(Context context) {
		super(context);
	}
}

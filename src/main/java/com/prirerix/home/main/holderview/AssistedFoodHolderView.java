package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class AssistedFoodHolderView extends MainItemHolderView {
	public AssistedFoodHolderView(Context context) {
		super(context);
	}
}

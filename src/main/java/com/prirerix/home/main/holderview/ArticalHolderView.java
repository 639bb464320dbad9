package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class ArticalHolderView extends MainItemHolderView {
	public ArticalHolderView(Context context) {
		super(context);
	}
}

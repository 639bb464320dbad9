package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class MchInfoHolderView extends MainItemHolderView {
	public MchInfoHolderView(Context context) {
		super(context);
	}
}

package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class MotherToolHolderView extends MainItemHolderView {
	public MotherToolHolderView(Context context) {
		super(context);
	}
}

package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class MusicHolderView extends MainItemHolderView {
	public MusicHolderView(Context context) {
		super(context);
	}
}

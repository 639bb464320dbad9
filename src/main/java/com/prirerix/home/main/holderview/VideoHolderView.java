package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class VideoHolderView extends MainItemHolderView {
	public VideoHolderView(Context context) {
		super(context);
	}
}

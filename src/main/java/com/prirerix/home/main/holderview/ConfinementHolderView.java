package com.prirerix.home.main.holderview;

import android.content.Context;

// SKELETON
public class ConfinementHolderView extends MainItemHolderView {
	public ConfinementHolderView(Context context) {
		super(context);
	}
}

/*
 * Wraps a full-width, content-height PopupWindow that callers fill with bindView and then show
 * anchored to the bottom of the hosting activity's window; hide dismisses it only while it is
 * showing.
 */
package com.lanravo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从底部弹出的菜单
 */
public class BottomPopupWindow {

	private final Context context;
	private final PopupWindow popupWindow;

	public BottomPopupWindow(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Transparent background, so only the bound view's own drawing shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void bindView(View view) {
		popupWindow.setContentView(view);
	}

	public void show() {
		// Only an Activity context supplies a decor view to anchor to, and a finishing activity is
		// skipped so nothing is shown over a window that is going away.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			View root = ((Activity) context).getWindow().getDecorView();
			popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		}
	}

	public void hide() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

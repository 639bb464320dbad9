/*
 * Holds a title-less Dialog with a transparent window background, so the view passed to bindView
 * defines the whole look; hide and dismiss both close it only if it is showing.
 */
package com.lanravo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 内容由调用方提供的居中对话框
 */
public class CustomDialog {

	private final Dialog dialog;

	public CustomDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getWindow can return null, so the background is set only when a window exists.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}

	public void bindView(View view) {
		dialog.setContentView(view);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		dismiss();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

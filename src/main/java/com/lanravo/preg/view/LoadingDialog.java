/*
 * Loading dialog with a transparent window background; touching outside it does not dismiss it,
 * and its message is hidden when empty. The static showDialog and cancelDialog share a single
 * instance, so showing a new dialog first closes the previous one.
 */
package com.lanravo.preg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

/**
 * 加载中对话框（转圈 + 可选文字）
 */
public class LoadingDialog extends Dialog {

	/** showDialog/cancelDialog 使用的对话框 */
	private static LoadingDialog sDialog;

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.base_b_loading_dialog);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		TextView tv = (TextView) findViewById(R.id.loading_dialog_msg);
		tv.setText(msg);
		tv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	public static void showDialog(Activity activity, String msg) {
		// Runs before the finishing check, so a call with a dead activity still clears the old
		// dialog.
		cancelDialog();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		sDialog = new LoadingDialog(activity);
		sDialog.setMessage(msg);
		sDialog.show();
	}

	public static void cancelDialog() {
		if (sDialog != null) {
			// dismiss can throw once the owning window is gone; the reference is dropped in either
			// case.
			try {
				if (sDialog.isShowing()) {
					sDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sDialog = null;
		}
	}
}

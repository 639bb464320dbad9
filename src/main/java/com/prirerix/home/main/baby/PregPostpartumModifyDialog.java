/*
 * Builds one AlertDialog in the constructor, around a decimal number field, and show() displays
 * that same dialog. On the positive button, the trimmed text and the editType given at
 * construction go to the listener.
 */
package com.prirerix.home.main.baby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 修改产后恢复的体重：editType 1 孕前体重，2 目标体重；确定后把输入交给 OnConfirmListener。
 */
public class PregPostpartumModifyDialog {

	public interface OnConfirmListener {
		void onConfirm(String editContent, int editType);
	}

	private final AlertDialog dialog;

	public PregPostpartumModifyDialog(Context context, final int editType, final OnConfirmListener listener) {
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setHint("单位：kg");
		// Only editType 1 gets the pre-pregnancy title; any other value, not just 2, shows the
		// target-weight title.
		dialog = new AlertDialog.Builder(context).setTitle(editType == 1 ? "孕前体重" : "目标体重").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						// Blank or whitespace-only input and a null listener both skip the
						// callback, and the dialog still closes as usual for an AlertDialog
						// button.
						if (!TextUtils.isEmpty(text) && listener != null) {
							listener.onConfirm(text, editType);
						}
					}
				}).setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}
}

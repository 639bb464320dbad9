package com.lanravo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanravo.base.BaseTools;

/**
 * 对话框、提示
 */
public class ToolWidget {

	public static void showShortToast(Context context, String msg) {
		BaseTools.showShortToast(context, msg);
	}

	/** 接口出错时提示msg */
	public static void showShortToast(Context context, String ret, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			BaseTools.showShortToast(context, msg);
		} else if (context != null) {
			Toast.makeText(context, "请求失败(" + ret + ")", Toast.LENGTH_SHORT).show();
		}
	}

	public static void showConfirmDialog(Context context, String text, String okText, DialogInterface.OnClickListener onSubmit) {
		BaseTools.showConfirmDialog(context, text, okText, onSubmit, true);
	}

	public static void showConfirmDialog(Context context, String text, String okText, DialogInterface.OnClickListener onSubmit, boolean cancelable) {
		BaseTools.showConfirmDialog(context, text, okText, onSubmit, cancelable);
	}

	public static void showConfirmDialog(Context context, String text, int okResId, DialogInterface.OnClickListener onSubmit) {
		BaseTools.showConfirmDialog(context, text, okResId, onSubmit, true);
	}

	public static void showConfirmDialog(Context context, String text, int okResId, DialogInterface.OnClickListener onSubmit, boolean cancelable) {
		BaseTools.showConfirmDialog(context, text, okResId, onSubmit, cancelable);
	}

	public static void showSystemConfirmDialog(Context context, String title, String text, DialogInterface.OnClickListener onSubmit,
			String cancelText, DialogInterface.OnClickListener onCancel, boolean cancelable) {
		BaseTools.showConfirmDialog(context, title, text, onSubmit, cancelText, onCancel, cancelable);
	}

	public static void showSystemConfirmDialog(Context context, String text, String okText, DialogInterface.OnClickListener onSubmit,
			String cancelText, DialogInterface.OnClickListener onCancel) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton(okText, onSubmit).setNegativeButton(cancelText, onCancel).show();
	}
}

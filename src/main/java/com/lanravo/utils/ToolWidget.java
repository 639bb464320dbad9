package com.lanravo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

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
		BaseTools.showShortToast(context, TextUtils.isEmpty(msg) ? "请求失败(" + ret + ")" : msg);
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
		BaseTools.showConfirmDialog(context, null, text, okText, onSubmit, cancelText, onCancel, true);
	}
}

/*
 * Builds an AlertDialog once, at construction, that asks whether to turn on the smart album. Its
 * positive button starts ScanImgService, and its negative button only closes the dialog.
 */
package com.lanravo.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanravo.interfaces.SmartDialogCallB;
import com.lanravo.record.analy.img.ScanImgService;

/**
 * 开启智能相册的提示：开启后在后台扫描新拍的照片
 */
public class OpenSmartDialog {
	private final AlertDialog mDialog;

	/**
	 * context is final because the positive-button listener uses it later to start the service.
	 */
	public OpenSmartDialog(final Context context, SmartDialogCallB callB) {
		mDialog = new AlertDialog.Builder(context)
				.setTitle("开启智能相册")
				.setMessage("开启后会自动整理手机里新拍的宝宝照片，方便记录成长时光")
				.setPositiveButton("开启", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScanImgService.startService(context);
					}
				})
				.setNegativeButton("暂不开启", null)
				.create();
	}

	/**
	 * Shows the dialog built in the constructor, so one instance can be shown again after it
	 * closes.
	 */
	public void show() {
		mDialog.show();
	}
}

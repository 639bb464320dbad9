/*
 * Static helper that asks whether to start counting fetal movement. The positive button opens
 * QuickeningActivity from the given activity, and the negative button only closes the dialog.
 */
package com.prirerix.home.quickening;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.pregnancypartner.QuickeningActivity;

/**
 * 首页的胎动快速入口：问是否开始数胎动。
 */
public class FetalMovementFastInDialog {

	public static void showDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("数胎动")
				.setMessage("每天早中晚各数一小时胎动，了解宝宝在宫内的状况。")
				.setPositiveButton("开始数胎动", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, QuickeningActivity.class));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}

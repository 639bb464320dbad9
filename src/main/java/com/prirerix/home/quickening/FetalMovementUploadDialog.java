/*
 * Static dialog shown after a count ends. It shows the msg extra, and its positive button opens
 * QuickeningActivity to view the records.
 */
package com.prirerix.home.quickening;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.lanravo.pregnancypartner.QuickeningActivity;

/**
 * 一次胎动计数结束：提示结果，可去计数页查看记录。
 */
public class FetalMovementUploadDialog {

	public static void startDialog(final Activity activity, Intent intent) {
		String msg = intent == null ? null : intent.getStringExtra("msg");
		// A null intent, a missing msg and an empty msg all fall back to the default completion
		// text.
		if (TextUtils.isEmpty(msg)) {
			msg = "本次胎动计数已完成，记录已保存。";
		}
		new AlertDialog.Builder(activity).setTitle("胎动计数").setMessage(msg)
				.setPositiveButton("查看记录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, QuickeningActivity.class));
					}
				}).setNegativeButton("关闭", null).show();
	}
}

/*
 * Starts PictureViewerAct's screen under this class with the image URL in the "url" extra.
 * startViewImage is the entry point.
 */
package com.lanravo.MaMaHelp.base;

import android.app.Activity;
import android.content.Intent;

import com.lanravo.pregnancypartner.PictureViewerAct;

/**
 * 查看大图：即 PictureViewerAct（extra "url"，可缩放，点击关闭，长按保存）
 */
public class ViewImage extends PictureViewerAct {

	/**
	 * Needs an Activity so the new screen is started from that activity's task.
	 */
	public static void startViewImage(Activity activity, String url) {
		Intent intent = new Intent(activity, ViewImage.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}

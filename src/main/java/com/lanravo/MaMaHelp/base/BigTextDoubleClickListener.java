/*
 * Lets a double click open a text in large type: two clicks on a view within 300 ms open a
 * full-screen white dialog. The dialog shows the stored text in black at size 26, scrollable and
 * selectable, and one click on the text closes it.
 */
package com.lanravo.MaMaHelp.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanravo.utils.Tools;

/**
 * 双击文字：全屏大字显示，单击大字关闭
 */
public class BigTextDoubleClickListener implements View.OnClickListener {

	private static final long DOUBLE_CLICK_TIME = 300;

	private final Activity mActivity;
	private final String mText;
	private long mLastClick;

	public BigTextDoubleClickListener(Activity activity, String text) {
		mActivity = activity;
		mText = text;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// For example, clicks at t=1000 and t=1250 give 250 < 300 and open the dialog. mLastClick
		// is reset to 0, so a third click at t=1400 only starts a new pair.
		if (now - mLastClick < DOUBLE_CLICK_TIME) {
			mLastClick = 0;
			showBigText();
		} else {
			mLastClick = now;
		}
	}

	private void showBigText() {
		// Nothing opens if the activity is missing or closing, or if the text is null or empty.
		if (mActivity == null || mActivity.isFinishing() || TextUtils.isEmpty(mText)) {
			return;
		}
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		ScrollView scroll = new ScrollView(mActivity);
		scroll.setBackgroundColor(Color.WHITE);
		TextView tv = new TextView(mActivity);
		tv.setText(mText);
		tv.setTextSize(26);
		tv.setTextColor(Color.BLACK);
		// The 20 dp padding is converted to pixels for the current screen density.
		int pad = Tools.dip2px(mActivity, 20);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextIsSelectable(true);
		scroll.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The dialog is final and captured by this listener, which is the only way the code here
		// closes it.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(scroll);
		dialog.show();
	}
}

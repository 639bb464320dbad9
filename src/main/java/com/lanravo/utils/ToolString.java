package com.lanravo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 字符串工具
 */
public class ToolString {

	public static boolean isEmpty(String s) {
		return Tools.isEmpty(s);
	}

	public static boolean isGif(String url) {
		return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
	}

	/** 文字末尾加一个图标 */
	public static void addEndIconToTextView(Context context, TextView tv, String text, int resId) {
		if (tv == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		Drawable d = context.getResources().getDrawable(resId);
		if (d == null) {
			tv.setText(text);
			return;
		}
		int h = (int) tv.getTextSize();
		int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * h / d.getIntrinsicHeight() : h;
		d.setBounds(0, 0, w, h);
		SpannableString ss = new SpannableString(text + " i");
		ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}
}

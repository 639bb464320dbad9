package com.lanravo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 直播标题：前面带"直播中/回放"标签图
 */
public class DynamicLiveTitleTextView extends TextView {

	public DynamicLiveTitleTextView(Context context) {
		super(context);
	}

	public DynamicLiveTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(int tagResId, String title) {
		Drawable d = getResources().getDrawable(tagResId);
		if (d == null) {
			setText(title);
			return;
		}
		int h = (int) getTextSize();
		int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * h / d.getIntrinsicHeight() : h;
		d.setBounds(0, 0, w, h);
		SpannableString ss = new SpannableString("t " + (title == null ? "" : title));
		ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(ss);
	}
}

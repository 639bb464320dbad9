/*
 * A plain TextView whose setMText just sets the given spannable, so any image spans already built
 * into it render along with the text.
 */
package com.lanravo.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图文混排的TextView（文字中带图片span）
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMText(SpannableStringBuilder text) {
		setText(text);
	}
}

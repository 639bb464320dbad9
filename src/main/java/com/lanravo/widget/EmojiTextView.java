/*
 * Adds only the three standard view constructors on top of Emoji, passing each straight through,
 * so the view can be created in code or inflated from XML.
 */
package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示带表情标签文字的TextView（setEmojiText 异步把标签换成图片）
 */
public class EmojiTextView extends Emoji {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * Builds colored text in segments: the builder holds one pending segment and its color, and each
 * append or create moves that segment into the result.
 */
package com.lanravo.base.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带颜色的文字：getBuilder(文字).setForegroundColor(色).append(文字)...create()
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text, Context context) {
		return new Builder(text);
	}

	public static class Builder {
		private final SpannableStringBuilder ssb = new SpannableStringBuilder();
		private CharSequence text;
		private int foregroundColor;
		private boolean hasColor;

		Builder(CharSequence text) {
			this.text = text;
		}

		public Builder setForegroundColor(int color) {
			foregroundColor = color;
			hasColor = true;
			return this;
		}

		public Builder append(CharSequence next) {
			flush();
			text = next;
			return this;
		}

		private void flush() {
			if (text == null) {
				return;
			}
			int start = ssb.length();
			ssb.append(text);
			// A color applies only to the segment it was set on and then resets, e.g.
			// getBuilder("a").setForegroundColor(red).append("b").create() colors only "a".
			if (hasColor) {
				ssb.setSpan(new ForegroundColorSpan(foregroundColor), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text = null;
			hasColor = false;
		}

		/**
		 * Without create the last segment is never added.
		 */
		public SpannableStringBuilder create() {
			flush();
			return ssb;
		}
	}
}

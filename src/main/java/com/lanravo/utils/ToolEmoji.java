package com.lanravo.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanravo.base.utils.EmojiLoadTools;

/**
 * 给TextView设置带表情的文字
 */
public class ToolEmoji {

	/** isHtml 为 true 时 text 已是 html */
	public static void setEmojiTextView(TextView textView, String text, boolean isHtml) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
			return;
		}
		String html = isHtml ? text : EmojiUtils.convertTag(text);
		textView.setText(Html.fromHtml(html, EmojiLoadTools.getInstance(textView.getContext()).getImageGetter(textView), null));
	}
}

/*
 * Converts plain text into HTML in which emoji tags become img elements, and converts edited text
 * back by replacing ImageSpans with [source]. convertTag escapes the text first and then matches
 * tags in the escaped string. The other convertTag overloads ignore their Context.
 */
package com.lanravo.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情标签 [name] 与 html 图片 &lt;img src='name'/&gt; 互转，图片地址为 Define.emoji_prefix + name + ".png"；
 * 编码的图标标记 &lt;ef0990ef&gt;（精华）、&lt;ef0991ef&gt;（置顶）同样转成名为 ef0990ef 等的图片
 */
public class EmojiUtils {

	/**
	 * Group 1 is a bracketed name of 1 to 12 letters, digits, underscores, hyphens or CJK
	 * characters. Group 2 is ef, four hex digits, ef inside escaped angle brackets, which is how
	 * htmlEncode leaves a raw <ef0990ef>. Longer names stay as plain text.
	 */
	private static final Pattern TAG = Pattern.compile("\\[([a-zA-Z0-9_\\-\\u4e00-\\u9fa5]{1,12})\\]|&lt;(ef[0-9a-f]{4}ef)&gt;");

	/** 文字转成可给Html.fromHtml的html：转义、换行、表情标签 */
	public static String convertTag(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		// Escaping before matching stops user-typed angle brackets from becoming markup. \r\n is
		// replaced before \n, so one Windows line break gives one <br>, not two.
		String html = TextUtils.htmlEncode(text).replace("\r\n", "<br>").replace("\n", "<br>");
		Matcher m = TAG.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Example: "hi [smile]" becomes "hi <img src='smile'/>"; quoteReplacement makes the
			// replacement literal.
			m.appendReplacement(sb, Matcher.quoteReplacement("<img src='" + (m.group(1) != null ? m.group(1) : m.group(2)) + "'/>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String convertTag(Context context, String text) {
		return convertTag(text);
	}

	public static String convertTag3(String text, Context context) {
		return convertTag(text);
	}

	/** 编辑框里的表情图片转回 [name] */
	public static String reconvertTag(CharSequence text) {
		if (text == null) {
			return "";
		}
		// A plain CharSequence has no spans and is returned unchanged.
		if (!(text instanceof Spanned)) {
			return text.toString();
		}
		Spanned sp = (Spanned) text;
		ImageSpan[] spans = sp.getSpans(0, sp.length(), ImageSpan.class);
		if (spans == null || spans.length == 0) {
			return text.toString();
		}
		StringBuilder sb = new StringBuilder(text.toString());
		// 从后往前替换，前面的位置不变
		java.util.Arrays.sort(spans, new java.util.Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return sp.getSpanStart(b) - sp.getSpanStart(a);
			}
		});
		for (ImageSpan s : spans) {
			String src = s.getSource();
			// Image spans without a source keep the text they cover.
			if (src == null) {
				continue;
			}
			// The characters a span covers are replaced by its source in brackets.
			sb.replace(sp.getSpanStart(s), sp.getSpanEnd(s), "[" + src + "]");
		}
		return sb.toString();
	}
}

/*
 * Collects a title, description and link through setters and, on show, hands them to the system
 * share chooser as plain text; no dialog of its own is created.
 */
package com.lanravo.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：标题、描述、链接（图片地址备用）交给系统分享
 */
public class PregShareDialog {

	private final Context context;
	private String shareContent;
	private String shareContentDesc;
	private String shareURL;

	public PregShareDialog(Context context) {
		this.context = context;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void setShareContentDesc(String desc) {
		this.shareContentDesc = desc;
	}

	public void setShareURL(String url) {
		this.shareURL = url;
	}

	/** 图片地址：系统分享只发文字，不用 */
	public void setLong_click_pic(String pic) {
	}

	public void show() {
		// Non-empty parts are joined by newlines: content 'A', an empty description and URL 'u'
		// give 'A\nu'. With no title but a description, the text starts with a newline.
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(shareContent)) {
			text.append(shareContent);
		}
		if (!TextUtils.isEmpty(shareContentDesc)) {
			text.append('\n').append(shareContentDesc);
		}
		if (!TextUtils.isEmpty(shareURL)) {
			text.append('\n').append(shareURL);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareContent);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(intent, "分享到");
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A failure to start the chooser is only printed and never reaches the caller.
		try {
			context.startActivity(chooser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

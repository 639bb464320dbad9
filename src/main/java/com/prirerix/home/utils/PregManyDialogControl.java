/*
 * Static queue that shows dialogs one at a time. Pushing adds a dialog to the end and tries to
 * show it, and each shown dialog's dismiss listener then shows the next one.
 */
package com.prirerix.home.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 首页多个弹窗排队：同一时间只显示一个，关闭后显示下一个。
 */
public class PregManyDialogControl {

	private static final LinkedList<Dialog> queue = new LinkedList<>();
	private static Dialog showing;

	public static void pushIntoDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		queue.add(dialog);
		showNext();
	}

	private static void showNext() {
		if (showing != null && showing.isShowing()) {
			return;
		}
		showing = null;
		while (!queue.isEmpty()) {
			Dialog next = queue.removeFirst();
			try {
				// This replaces any dismiss listener the caller set. A show that throws skips to
				// the next dialog in the queue.
				next.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						showing = null;
						showNext();
					}
				});
				next.show();
				showing = next;
				return;
			} catch (Exception e) {
				// 宿主页面已销毁，跳过
			}
		}
	}
}

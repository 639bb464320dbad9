/*
 * Queues dialogs so that one is on screen at a time: push adds to the queue and shows the next
 * dialog when none is showing. Each dialog shown gets a dismiss listener that calls next. Every
 * method is synchronized on the single instance, so queue and showing change together.
 */
package com.lanravo.MaMaHelp.maindialog;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 首页弹窗排队：一次只显示一个，关掉一个（或调用 next）再显示下一个
 */
public class MainDialogManager {

	private static MainDialogManager instance;
	private final LinkedList<Dialog> queue = new LinkedList<Dialog>();
	/**
	 * The dialog on screen, or null when none is showing.
	 */
	private Dialog showing;

	public static synchronized MainDialogManager getInstance() {
		if (instance == null) {
			instance = new MainDialogManager();
		}
		return instance;
	}

	public synchronized void push(Dialog dialog) {
		queue.add(dialog);
		// For example, push A shows A; push B while A is up only queues B, and dismissing A then
		// shows B.
		if (showing == null || !showing.isShowing()) {
			next();
		}
	}

	/** 显示队列中的下一个弹窗 */
	public synchronized void next() {
		// Cleared first, so an empty queue leaves nothing marked as showing.
		showing = null;
		while (!queue.isEmpty()) {
			Dialog d = queue.poll();
			try {
				// Replaces any dismiss listener the dialog already had, so closing it moves the
				// queue on.
				d.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						next();
					}
				});
				d.show();
				showing = d;
				return;
			} catch (Exception e) {
				// 所在页面已关闭，跳过
			}
		}
	}
}

/*
 * Wraps an AlertDialog that asks for a rating. The rate and feedback buttons each record the
 * current version code before leaving, and the later button stores a deadline. A dismiss listener
 * tells the host when the dialog closes. show builds a fresh dialog on each call and keeps the
 * latest one for isShowing and dismiss.
 */
package com.prirerix.home.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;

/**
 * 鼓励好评弹窗：去应用市场评分、去吐槽（意见反馈）或以后再说；关闭时通知宿主。
 */
public class AppraiseAppDialog {

	public interface OnHideDialogListener {
		void onDismissDialog();
	}

	private final Context context;
	private OnHideDialogListener listener;
	private AlertDialog dialog;

	public AppraiseAppDialog(Context context) {
		this.context = context;
	}

	public void setOnHideDialogListener(OnHideDialogListener listener) {
		this.listener = listener;
	}

	/** 评价或吐槽过：本版本内不再弹出，升级后重新计数（PPAppraiseDialogActivity 读 ENCOUTAGE_KEY） */
	private void appraised() {
		// Stores the current version code under ENCOUTAGE_KEY; both the rate button and the
		// feedback button call this before opening their target.
		PreferenceUtil.getInstance(context).saveInt("ENCOUTAGE_KEY", com.lanravo.utils.Tools.getVersionCode(context));
	}

	public void show() {
		dialog = new AlertDialog.Builder(context).setTitle("喜欢我们吗？")
				.setMessage("给个好评鼓励一下吧！")
				.setPositiveButton("去好评", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						appraised();
						PregHomeTools.appraiseApp2AppStroe(context);
					}
				})
				.setNeutralButton("去吐槽", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						appraised();
						com.prirerix.home.base.IPregManager.launcher().startFeedBackAct(context);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					// The stored value is the end of today plus 604,800,000 ms, so the deadline
					// always falls on a midnight.
					@Override
					public void onClick(DialogInterface d, int which) {
						// 七天内不再提醒（PPAppraiseDialogActivity 读 DAY_COUNT_KEY）
						PreferenceUtil.getInstance(context).saveLong("DAY_COUNT_KEY", PregHomeTools.getCurrentDayWith24Time() + 7 * 24 * 3600 * 1000L);
					}
				}).create();
		// AlertDialog buttons dismiss the dialog after their click, so the host is notified after
		// every choice as well as after the back key or dismiss().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onDismissDialog();
				}
			}
		});
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

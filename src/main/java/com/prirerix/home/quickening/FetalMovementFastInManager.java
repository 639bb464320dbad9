/*
 * Singleton that manages a floating shortcut shown while a fetal movement count runs.
 * getManage(activity) sets the target activity, which is held weakly. addWindow clears any earlier
 * shortcut, then adds one only if it is enabled, the activity is alive and the counter is running.
 * showUpdateDialog opens the end-of-count dialog on that same activity.
 */
package com.prirerix.home.quickening;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanravo.pregnancypartner.QuickeningActivity;
import com.prirerix.home.FetalMovement.FetalMovementUtils;
import com.prirerix.home.utils.FastInEntry;

import java.lang.ref.WeakReference;

/**
 * 胎动计数进行中时，页面右下角的"胎动计数中"快捷入口（点击回到计数页）。
 */
public class FetalMovementFastInManager {

	private static final FetalMovementFastInManager manage = new FetalMovementFastInManager();
	/**
	 * Held weakly so the singleton does not keep a finished activity in memory. It is empty until
	 * getManage(activity) sets it.
	 */
	private WeakReference<Activity> mActivity = new WeakReference<>(null);
	private boolean mState = true;
	private TextView mWindow;

	public static FetalMovementFastInManager getManage() {
		return manage;
	}

	public static FetalMovementFastInManager getManage(Activity activity) {
		manage.mActivity = new WeakReference<>(activity);
		return manage;
	}

	/** false 时不显示入口（例如在计数页自身） */
	public FetalMovementFastInManager setState(boolean state) {
		mState = state;
		return this;
	}

	public void addWindow() {
		// Removing first means repeated addWindow calls leave only one shortcut tracked.
		removeWindow();
		final Activity activity = mActivity.get();
		if (!mState || activity == null || activity.isFinishing() || !FetalMovementUtils.isCounterRunning(activity)) {
			return;
		}
		mWindow = FastInEntry.add(activity, "胎动计数中", 0xCCFF6F8F, 8, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, QuickeningActivity.class));
			}
		});
	}

	public void removeWindow() {
		FastInEntry.remove(mWindow);
		mWindow = null;
	}

	/** 计数结束后的提示（intent 里的 msg） */
	public void showUpdateDialog(Intent intent) {
		Activity activity = mActivity.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		FetalMovementUploadDialog.startDialog(activity, intent);
	}
}

/*
 * Process-wide singleton that shows or hides the floating "timing in progress" entry through
 * FastInEntry. Callers bind the current page with getViewManage(activity), set the running state
 * with setState, then call addWindow; removeWindow takes the entry down. The page is held by a
 * weak reference, so the manager itself does not keep a finished page alive.
 */
package com.prirerix.home.uterinecontraction;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirerix.home.utils.FastInEntry;

import java.lang.ref.WeakReference;

/**
 * 宫缩计时进行中时页面上的"宫缩计时中"快捷入口。
 */
public class UterineContractionManager {

	private static final UterineContractionManager manage = new UterineContractionManager();
	private WeakReference<Activity> mActivity = new WeakReference<>(null);
	private boolean mState = false;
	private TextView mWindow;

	public static UterineContractionManager getViewManage() {
		return manage;
	}

	public static UterineContractionManager getViewManage(Activity activity) {
		manage.mActivity = new WeakReference<>(activity);
		return manage;
	}

	/** true 表示计时进行中，需要显示入口 */
	public UterineContractionManager setState(boolean state) {
		mState = state;
		return this;
	}

	public boolean ismShowWidow() {
		return mWindow != null;
	}

	public void addWindow() {
		removeWindow();
		final Activity activity = mActivity.get();
		// Nothing is added unless timing is running and the bound page still exists and is not
		// finishing. The removeWindow call above means there is at most one entry at a time.
		if (!mState || activity == null || activity.isFinishing()) {
			return;
		}
		// FastInEntry.add returns null when the page has no content view, so ismShowWidow can be
		// false even after this call.
		mWindow = FastInEntry.add(activity, "宫缩计时中", 0xCC6F8FFF, 12, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UterineContractionCounterActivity.startUterineContractionCounterActivity(activity);
			}
		});
	}

	public void removeWindow() {
		FastInEntry.remove(mWindow);
		mWindow = null;
	}
}

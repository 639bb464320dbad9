/*
 * Keeps weak references to open activities so they can all be finished together after login or
 * logout. LmbBaseActivity adds each page in onCreate and removes it in onDestroy. Every method is
 * static synchronized, so all access to the shared list locks on the class.
 */
package com.lanravo.MaMaHelp.base;

import android.app.Activity;
import android.content.Intent;

import com.lanravo.base.AppManagerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面栈，用于登录/退出后关闭全部页面
 */
public class ActivityManager {

	/**
	 * Weak references let a page be garbage-collected even while its entry is still listed; a
	 * cleared entry then returns null from get().
	 */
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void removeActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			// Besides the given activity, this also drops entries whose activity has already been
			// collected, so the list does not fill with dead references.
			if (a == null || a == activity) {
				activities.remove(i);
			}
		}
	}

	/** 关闭记录的页面，并通知其它页面（"close_all_activity" 广播）关闭 */
	public static synchronized void finishAllActivity() {
		// Loops over a copy of the list so that changes to the list during the loop do not disturb
		// the iteration.
		for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(activities)) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
		try {
			// The broadcast reaches pages that listen for it but were never added here. Any
			// failure is only logged, so the local pages are still closed.
			AppManagerWrapper.getInstance().getmApplication().sendBroadcast(new Intent("close_all_activity"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

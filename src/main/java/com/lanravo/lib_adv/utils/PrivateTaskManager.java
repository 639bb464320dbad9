/*
 * Holds one shared list of private tasks and, when a page opens, shows at most one of them as a
 * floating task. setTasks replaces the whole list with the entries given, and showTaskUI hands the
 * first task matching the page to the app manager's initFloatTask. Both methods lock the same
 * instance, so a list swap never overlaps a lookup.
 */
package com.lanravo.lib_adv.utils;

import android.app.Activity;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.lib_adv.domain.PrivateTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮动私有任务：进入对应页面时把任务交给首页任务浮层显示
 */
public class PrivateTaskManager {

	private static PrivateTaskManager instance;
	private final List<PrivateTaskInfo> tasks = new ArrayList<PrivateTaskInfo>();

	public static synchronized PrivateTaskManager getInstance() {
		if (instance == null) {
			instance = new PrivateTaskManager();
		}
		return instance;
	}

	public synchronized void setTasks(List<PrivateTaskInfo> list) {
		tasks.clear();
		if (list != null) {
			tasks.addAll(list);
		}
	}

	/** 页面类型 type、对象 id 匹配的任务显示出来 */
	public synchronized void showTaskUI(Activity activity, int type, int id) {
		for (PrivateTaskInfo task : tasks) {
			// A target_id of 0 matches any id on that page type. For example, with tasks {type 3,
			// target 0} then {type 3, target 7} and id 7, the first one wins because the loop
			// returns after one match.
			if (task.type == type && (task.target_id == 0 || task.target_id == id)) {
				AppManagerWrapper.getInstance().getAppManger().initFloatTask(activity, task);
				return;
			}
		}
	}
}

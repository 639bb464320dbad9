/*
 * A single shared instance tracks one owner string for the live small window. addWindow replaces
 * any previous owner, and hasWindow stays true until removeWindow.
 */
package com.lanravo.lib_live.view;

/**
 * 直播小窗：记录当前挂着小窗的页面，离开时移除
 */
public class ShortcutViewManage {

	private static ShortcutViewManage manage;
	private String windowOwner;

	public static synchronized ShortcutViewManage getManage() {
		if (manage == null) {
			manage = new ShortcutViewManage();
		}
		return manage;
	}

	public void addWindow(String owner) {
		windowOwner = owner;
	}

	/**
	 * Clears the owner whoever calls it, even when a different page set it.
	 */
	public void removeWindow() {
		windowOwner = null;
	}

	public boolean hasWindow() {
		return windowOwner != null;
	}
}

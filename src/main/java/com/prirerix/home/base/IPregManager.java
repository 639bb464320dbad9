/*
 * Holds one process-wide IAppLauncher: InjectLauncher stores it, and launcher() and appLauncher()
 * both return that same reference, which is null until injected.
 */
package com.prirerix.home.base;

/**
 * 持有宿主注入的 IAppLauncher（App.onCreate 里 InjectLauncher）。
 */
public class IPregManager {

	private static IAppLauncher sLauncher;

	public static void InjectLauncher(IAppLauncher launcher) {
		sLauncher = launcher;
	}

	public static IAppLauncher launcher() {
		return sLauncher;
	}

	public static IAppLauncher appLauncher() {
		return sLauncher;
	}
}

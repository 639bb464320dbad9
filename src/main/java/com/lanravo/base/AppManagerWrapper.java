/*
 * Lazily created process-wide singleton that holds an IAppManager and the BaseApplication. Callers
 * set both, and each getter returns null until its setter has run.
 */
package com.lanravo.base;

/**
 * 持有应用的IAppManager实现和Application，供各模块跳转使用
 */
public class AppManagerWrapper {

	private static AppManagerWrapper instance;

	private IAppManager appManager;
	private BaseApplication mApplication;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AppManagerWrapper getInstance() {
		if (instance == null) {
			instance = new AppManagerWrapper();
		}
		return instance;
	}

	public IAppManager getAppManger() {
		return appManager;
	}

	public void setAppManager(IAppManager appManager) {
		this.appManager = appManager;
	}

	public BaseApplication getmApplication() {
		return mApplication;
	}

	public void setmApplication(BaseApplication application) {
		this.mApplication = application;
	}
}

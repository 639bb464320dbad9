/*
 * Singleton java.util.Observable that broadcasts any object to its registered Observers.
 */
package com.lanravo.base.utils;

import java.util.Observable;

/**
 * 全局数据通知（java.util.Observer）
 */
public class DataObservable extends Observable {

	private static DataObservable instance;

	public static synchronized DataObservable getInstance() {
		if (instance == null) {
			instance = new DataObservable();
		}
		return instance;
	}

	public void postMessage(Object data) {
		// notifyObservers does nothing unless the changed flag has been set first.
		setChanged();
		notifyObservers(data);
	}
}

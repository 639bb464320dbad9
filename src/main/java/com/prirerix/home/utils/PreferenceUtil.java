/*
 * Singleton wrapper over the app's default SharedPreferences that gives typed save and get calls.
 * Every save commits synchronously, and every get falls back to the default when the stored value
 * has another type.
 */
package com.prirerix.home.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * 本地配置读写：应用默认的 SharedPreferences（与直接用 PreferenceManager 读写的代码共用同一份）。
 */
public class PreferenceUtil {

	private static PreferenceUtil instance;
	private final SharedPreferences sp;

	/**
	 * The application context is used when available, so the singleton does not hold on to a page.
	 */
	private PreferenceUtil(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
				? context.getApplicationContext() : context);
	}

	/**
	 * The first caller's context creates the instance; contexts passed by later callers are
	 * ignored.
	 */
	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	/**
	 * Returns a fresh editor; its changes are written only when the caller commits or applies.
	 */
	public SharedPreferences.Editor getEditor() {
		return sp.edit();
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		// Reading a key stored with another type, such as an int read as a string, throws
		// ClassCastException; each getter returns the default instead.
		try {
			return sp.getString(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		try {
			return sp.getBoolean(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		try {
			return sp.getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		try {
			return sp.getLong(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/** 对象以 JSON 字符串保存在 key 下 */
	public void saveObject(Context context, String key, Object obj) {
		// A null object is stored as an empty string, not removed.
		saveString(key, obj == null ? "" : new Gson().toJson(obj));
	}
}

/*
 * Caches HTTP response bodies in the httpcache table through the DBSqliteHelper base, keyed by the
 * MD5 of the URL joined with the params map's toString(). add() inserts or overwrites the entry
 * for that key with the current time. getCache() computes the same key to return the stored result
 * and time. A lookup therefore hits only for the same URL and a params map whose toString() text
 * matches.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanravo.utils.Logcat;
import com.lanravo.utils.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpCacheDao extends DBSqliteHelper {
	// 自定义表名
	public static final String TABLENAME_HTTPCACHE = "httpcache";
	public static final String HASH = "hash";
	public static final String RESULT = "result";
	public static final String TIME = "time";
	public static final String SQL = "create table IF NOT EXISTS httpcache (_id integer primary key autoincrement, hash varchar(50), result text, time varchar(50));";
	private static final String TAG = "HttpCacheDao";

	public HttpCacheDao(Context context) {
		super(context, TABLENAME_HTTPCACHE);
	}

	public synchronized void add(String url, Map<String, String> params,
			String result) {
		// A null body is never cached, so a failed request does not replace a stored result.
		if (null == result) {
			/** http 返回结果为null 不作操作* */
			return;
		}
		ContentValues cv = new ContentValues();
		String hash = "";
		String temp = "";
		if (params != null) {
			temp = params.toString();
		}
		// With null params the key is the MD5 of the URL alone. Maps with the same entries but a
		// different iteration order give different text, and so different keys.
		hash = MD5.md5(url + temp.toString());
		cv.put(HASH, hash);
		cv.put(RESULT, result);
		cv.put(TIME, String.valueOf(System.currentTimeMillis()));
		String sql = "select " + HASH + "," + RESULT + " from "
				+ TABLENAME_HTTPCACHE + " where " + HASH + " = '" + hash + "'";
		HashMap<String, String> cache = doQueryFirstRowBySql(sql);
		// An existing row for the hash is updated in place, keeping one row per key. Otherwise a
		// new row is inserted and its row id, or -1 on failure, is logged.
		if (cache != null && cache.size() > 0) {
			String[] where = new String[] { HASH };
			String[] args = new String[] { hash };
			doUpdate(cv, where, args);
		} else {
			SQLiteDatabase db = getWritableDatabase();
			long number = db.insert(TABLENAME_HTTPCACHE, null, cv);
			Logcat.e(TAG, "----count---" + number);
		}
	}

	public HashMap<String, String> getCache(String url,
			Map<String, String> params) {
		HashMap<String, String> map = null;
		String temp = "";
		if (params != null) {
			temp = params.toString();
		}
		String hash = MD5.md5(url + temp.toString());
		String sql = "select " + RESULT + "," + TIME + " from "
				+ TABLENAME_HTTPCACHE + " where " + HASH + " ='" + hash + "'";
		List<String> list = doQueryBySql(sql);
		// Returns null when no row matched. Otherwise the first two entries are stored as result
		// and time, the order in which the select names those columns.
		if (list != null && list.size() > 0) {
			map = new HashMap<String, String>();
			map.put(RESULT, list.get(0));
			map.put(TIME, list.get(1));
		}
		return map;
	}

}

/*
 * SQLiteOpenHelper on one shared database file, which each subclass instance opens with its own
 * table name. All the DAO create statements run on create, on upgrade and on every writable open.
 * The do* methods build simple equality where clauses from column and value arrays and run insert,
 * update, delete or raw SQL against that table, each synchronized on the helper instance.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地数据库的基类：每个 Dao 对应一张表（构造时给出表名），提供按列增删改查。
 * 各 Dao 的建表语句都是 IF NOT EXISTS，打开数据库时都执行一遍。
 */
public class DBSqliteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "pregnancypartner.db";
	private static final int DB_VERSION = 1;

	private final Context context;
	private final String tableName;

	public DBSqliteHelper(Context context, String tableName) {
		// The application context is used so that a helper never holds an Activity.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
		this.context = context.getApplicationContext();
		this.tableName = tableName;
	}

	public Context getContext() {
		return context;
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL(HttpCacheDao.SQL);
		db.execSQL(QuickeningDao.SQL);
		db.execSQL(MusicDownloadDao.SQL);
		db.execSQL(MusicDownloadDao.SQL_MUSIC);
		db.execSQL(MusicPlayListDao.SQL);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Read-only opens skip the create statements, which could not write on such a handle.
		if (!db.isReadOnly()) {
			createTables(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}

	/** where 子句：col1 = ? and col2 = ? */
	private static String where(String[] columns) {
		// No columns means no where clause, so delete, update and list touch every row.
		if (columns == null || columns.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(" and ");
			}
			// For example, {"uid","cid"} gives "uid = ? and cid = ?", and the values bind in the
			// same order.
			sb.append(columns[i]).append(" = ?");
		}
		return sb.toString();
	}

	public synchronized long doAdd(ContentValues cv) {
		// Returns the new row id, or -1 if the insert fails.
		return getWritableDatabase().insert(tableName, null, cv);
	}

	public synchronized List<HashMap<String, String>> doList(String[] whereColumns, String[] whereValues) {
		String where = where(whereColumns);
		return rows("select * from " + tableName + (where == null ? "" : " where " + where), whereValues, false);
	}

	public synchronized int doDelete(String[] whereColumns, String[] whereValues) {
		return getWritableDatabase().delete(tableName, where(whereColumns), whereValues);
	}

	public synchronized int doUpdate(ContentValues cv, String[] whereColumns, String[] whereValues) {
		return getWritableDatabase().update(tableName, cv, where(whereColumns), whereValues);
	}

	public synchronized void doDeleteBySql(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** 查询到的行（列名 -> 值）；firstOnly 时只取第一行 */
	private List<HashMap<String, String>> rows(String sql, String[] args, boolean firstOnly) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, args);
			// With firstOnly the loop stops as soon as one row is stored.
			while (!(firstOnly && list.size() > 0) && c.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 全部行：列名 -> 值
	 */
	public synchronized List<HashMap<String, String>> doQueryRowsBySql(String sql) {
		return rows(sql, null, false);
	}

	/**
	 * 第一行各列的值，按查询的列顺序
	 */
	public synchronized List<String> doQueryBySql(String sql) {
		List<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, null);
			// Only the first row is read; no rows gives an empty list.
			if (c.moveToFirst()) {
				for (int i = 0; i < c.getColumnCount(); i++) {
					list.add(c.getString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 第一行：列名 -> 值
	 */
	public synchronized HashMap<String, String> doQueryFirstRowBySql(String sql) {
		List<HashMap<String, String>> rows = rows(sql, null, true);
		// No rows gives an empty map rather than null.
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}
}

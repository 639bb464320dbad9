/*
 * Stores search history keywords in a SQLite table through the shared database handle of the base
 * class. Every query method uses mDatabase directly, so openDataBase must run first; it also
 * creates the table when it is missing.
 */
package com.lanravo.db;

import android.content.Context;
import android.database.Cursor;

import com.lanravo.base.db.BaseDbManager;

import java.util.ArrayList;

/**
 * 全局搜索的历史记录（tbSearchOverall 表），按保存先后排列
 */
public class TbSearchOverallManager extends BaseDbManager {
	private static final String TABLE = "tbSearchOverall";

	public TbSearchOverallManager(Context context) {
		super(context);
	}

	@Override
	public synchronized void openDataBase() {
		super.openDataBase();
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keywords TEXT)");
	}

	/** 公开关闭（BaseDbManager 中为 protected），供搜索页调用 */
	@Override
	public synchronized void closeDataBase() {
		super.closeDataBase();
	}

	public ArrayList<String> readListFromTable() {
		ArrayList<String> list = new ArrayList<String>();
		// Ordered by _id ascending, so the oldest entries come first.
		Cursor c = mDatabase.query(TABLE, new String[] { "keywords" }, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 只保留最新的 10 条 */
	public void deleteDbOnlyHave10() {
		// Keeps the ten highest _id values; with ids 1 to 15, rows 1 to 5 are removed.
		mDatabase.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY _id DESC LIMIT 10)");
	}

	public void deleteByKeywords(String keywords) {
		// Removes every row with exactly this keyword, duplicates included.
		mDatabase.delete(TABLE, "keywords = ?", new String[] { keywords });
	}

	public void deleteAll() {
		mDatabase.delete(TABLE, null, null);
	}
}

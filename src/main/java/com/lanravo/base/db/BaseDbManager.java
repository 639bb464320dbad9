/*
 * Base for table helpers that share one database handle per instance. Subclasses call openDataBase
 * before queries and closeDataBase afterwards. Both are synchronized on the instance, and open
 * reuses a handle that is still open.
 */
package com.lanravo.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 表操作的基类：方法开始时openDataBase，结束时closeDataBase
 */
public class BaseDbManager {

	protected OpenHelper mHelper;
	protected SQLiteDatabase mDatabase;

	public BaseDbManager(Context context) {
		mHelper = new OpenHelper(context);
	}

	protected synchronized void openDataBase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mHelper.getWritableDatabase();
		}
	}

	protected synchronized void closeDataBase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		// The field is cleared even when the handle was already closed, so the next openDataBase
		// fetches a fresh one.
		mDatabase = null;
	}
}

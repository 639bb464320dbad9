/*
 * Stores and reads the last-read floor for each topic id in the TB_POSITION table. Call
 * openDataBase before recordInTable or readPositionById, because both use mDatabase directly, and
 * call closeDataBase when done. Opening and closing are synchronized and do nothing when already
 * in that state.
 */
package com.lanravo.lib_topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 话题的上次阅读楼层；-1 表示不记录
 */
public class TbTopicR2PositionManager {

	private final TopicDbHelper mHelper;
	private SQLiteDatabase mDatabase;

	public TbTopicR2PositionManager(Context context) {
		mHelper = new TopicDbHelper(context);
	}

	public synchronized void openDataBase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mHelper.getWritableDatabase();
		}
	}

	public synchronized void closeDataBase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		// Cleared even when the database was already closed, so the next openDataBase always
		// reopens it.
		mDatabase = null;
	}

	public void recordInTable(String tid, int floornum) {
		if (tid == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("floornum", floornum);
		// tid is the primary key, so CONFLICT_REPLACE overwrites the earlier floor and each topic
		// keeps one row.
		mDatabase.insertWithOnConflict(TopicDbHelper.TB_POSITION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 没有记录时为 0 */
	public int readPositionById(String tid) {
		if (tid == null) {
			return 0;
		}
		Cursor c = mDatabase.query(TopicDbHelper.TB_POSITION, new String[] {"floornum"}, "tid=?", new String[] {tid}, null, null, null);
		try {
			// Reads only the first row; tid is unique, so there is at most one.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}

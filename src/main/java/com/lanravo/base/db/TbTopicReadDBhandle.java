/*
 * Deletes read-post rows whose read_time, in epoch seconds, is older than 30 days, through the
 * database handle of the base class.
 */
package com.lanravo.base.db;

import android.content.Context;

/**
 * 看过的帖子（列表里标灰）；只保留最近30天
 */
public class TbTopicReadDBhandle extends BaseDbManager {

	private static final String TB = "tbTopicRead";
	private static final long KEEP_SECONDS = 30 * 24 * 3600L;

	public TbTopicReadDBhandle(Context context) {
		super(context);
	}

	/** 删除过期的记录 */
	public void deleteData(Context context) {
		try {
			openDataBase();
			// The cutoff is now minus 2,592,000 seconds; at now = 1,000,000,000 rows below
			// 997,408,000 go, and finally closes even if delete throws.
			long before = System.currentTimeMillis() / 1000 - KEEP_SECONDS;
			mDatabase.delete(TB, "read_time<?", new String[] {String.valueOf(before)});
		} finally {
			closeDataBase();
		}
	}
}

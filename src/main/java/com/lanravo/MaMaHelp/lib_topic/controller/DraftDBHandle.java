/*
 * Reads drafts from the tbDraft table of the database file lmb_draft.db into DraftBean objects,
 * newest first by time. Errors are printed, and any rows read before the error are still returned.
 */
package com.lanravo.MaMaHelp.lib_topic.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanravo.base.domain.DraftBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 旧版本的话题草稿（旧库 lmb_draft.db 的 tbDraft 表），升级时拷到新草稿表
 */
public class DraftDBHandle {

	private static final String OLD_DB = "lmb_draft.db";

	/** 没有旧库时为空列表 */
	public static ArrayList<DraftBean> getDraftList(Context context) {
		ArrayList<DraftBean> list = new ArrayList<DraftBean>();
		File file = context.getDatabasePath(OLD_DB);
		// When there is no file, an empty list is returned and no database is created.
		if (!file.exists()) {
			return list;
		}
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			// Opened read-only, so the file is not modified.
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			c = db.query("tbDraft", null, null, null, null, null, "time DESC");
			while (c.moveToNext()) {
				DraftBean b = new DraftBean();
				b.id = str(c, "id");
				b.bid = str(c, "bid");
				b.title = str(c, "title");
				b.content = str(c, "content");
				b.image = str(c, "image");
				b.isprivate = str(c, "isprivate");
				b.time = str(c, "time");
				list.add(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and database are closed whether or not reading failed.
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	private static String str(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		// A column missing from the table gives null instead of throwing.
		return i < 0 ? null : c.getString(i);
	}
}

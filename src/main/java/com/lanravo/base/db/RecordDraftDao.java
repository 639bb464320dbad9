/*
 * Reads the current user's record drafts from tbRecordDraft, where each row's json column is a
 * Gson-serialized RecordDbInfo. The singleton keeps no state; each method opens its own OpenHelper
 * database and closes cursor and database in finally.
 */
package com.lanravo.base.db;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.lanravo.lib_topic.model.RecordDbInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录（成长记录）草稿表 tbRecordDraft，每行的json是一条RecordDbInfo
 */
public class RecordDraftDao {

	private static final String TB = "tbRecordDraft";
	private static RecordDraftDao instance;

	public static synchronized RecordDraftDao getInstance() {
		if (instance == null) {
			instance = new RecordDraftDao();
		}
		return instance;
	}

	/** 当前用户的全部记录草稿（含发送失败的），新的在前 */
	public List<RecordDbInfo> getNewRecordFailData(Context context) {
		List<RecordDbInfo> list = new ArrayList<RecordDbInfo>();
		OpenHelper helper = new OpenHelper(context);
		android.database.sqlite.SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			// There is no status filter, so every row for the uid is returned, not only failed
			// ones, sorted by createTime as text, newest first.
			c = db.query(TB, new String[] {"json"}, "uid=?", new String[] {OpenHelper.uid(context)}, null, null, "createTime desc");
			Gson gson = new Gson();
			while (c != null && c.moveToNext()) {
				// A row whose JSON cannot be parsed is logged and skipped, so one bad row does not
				// lose the rest; a row that parses to null is also skipped.
				try {
					RecordDbInfo info = gson.fromJson(c.getString(0), RecordDbInfo.class);
					if (info != null) {
						list.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}

	public int getCount(Context context) {
		OpenHelper helper = new OpenHelper(context);
		android.database.sqlite.SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			// Counts the same rows getNewRecordFailData reads, including any that fail to parse,
			// so the count can be larger than that list's size; a null cursor or no row gives 0.
			c = db.rawQuery("select count(*) from " + TB + " where uid=?", new String[] {OpenHelper.uid(context)});
			return c != null && c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}
}

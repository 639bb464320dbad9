/*
 * Stores post drafts per user in tbTopicDraft; each row holds the draft as Gson JSON plus a status
 * and a millisecond time. Every method opens its own OpenHelper database and closes it in finally.
 * copyOld2New moves the legacy draft list once per uid, tracked by a shared-preferences flag.
 * saveDraft updates or inserts, getDraft and deleteDraft work by _id, and getNewTopicFailData
 * finds the newest failed post.
 */
package com.lanravo.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.domain.DraftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发帖草稿表 tbTopicDraft（status 2 为发送失败，topicTime 毫秒）
 */
public class DraftTableDao {

	public static final int STATUS_DRAFT = 0;
	public static final int STATUS_FAIL = 2;
	private static final String TB = "tbTopicDraft";
	private static DraftTableDao instance;

	public static synchronized DraftTableDao getInstance() {
		if (instance == null) {
			instance = new DraftTableDao();
		}
		return instance;
	}

	/** 旧版草稿（每个用户一次）搬到新表 */
	public synchronized void copyOld2New(Context context) {
		// Rows are keyed by OpenHelper.uid, which is an empty string when no user is available, so
		// all such drafts share that key.
		String uid = OpenHelper.uid(context);
		SharedPreferences sp = context.getSharedPreferences("draft_table", Context.MODE_PRIVATE);
		// Skips when this uid is already flagged. When no app manager exists it returns without
		// setting the flag, so a later call tries again.
		if (sp.getBoolean("copied_" + uid, false) || AppManagerWrapper.getInstance().getAppManger() == null) {
			return;
		}
		ArrayList<DraftBean> old = AppManagerWrapper.getInstance().getAppManger().getOldDraftList(context);
		if (old != null && !old.isEmpty()) {
			OpenHelper helper = new OpenHelper(context);
			android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// All moved rows get the same timestamp, so topicTime does not order them among
				// themselves.
				long now = System.currentTimeMillis();
				for (DraftBean bean : old) {
					db.insert(TB, null, row(uid, bean, STATUS_DRAFT, now));
				}
			} finally {
				db.close();
			}
		}
		// The flag is set even when there was nothing to copy, so an empty legacy list is not
		// checked again for this uid.
		sp.edit().putBoolean("copied_" + uid, true).commit();
	}

	/** 草稿表的一行：用户、草稿、状态、时间（毫秒） */
	private static ContentValues row(String uid, DraftBean bean, int status, long time) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("draft_id", bean.id);
		cv.put("status", status);
		// The time is stored as text, and sorting by it in getNewTopicFailData compares strings,
		// which follows time order only while the timestamps have the same number of digits.
		cv.put("topicTime", String.valueOf(time));
		cv.put("json", new Gson().toJson(bean));
		return cv;
	}

	/** 存一条草稿（rowId 小于 0 时新增），返回它的 _id */
	public synchronized long saveDraft(Context context, long rowId, DraftBean bean, int status) {
		ContentValues cv = row(OpenHelper.uid(context), bean, status, System.currentTimeMillis());
		android.database.sqlite.SQLiteDatabase db = new OpenHelper(context).getWritableDatabase();
		try {
			// A negative rowId always inserts. An update that matches no row, such as a deleted
			// draft, falls through to insert and returns the new _id (or -1 if the insert fails)
			// instead of rowId.
			if (rowId >= 0 && db.update(TB, cv, "_id=?", new String[] {String.valueOf(rowId)}) > 0) {
				return rowId;
			}
			return db.insert(TB, null, cv);
		} finally {
			db.close();
		}
	}

	/** 按 _id 取草稿，没有时为 null */
	public DraftBean getDraft(Context context, String rowId) {
		android.database.sqlite.SQLiteDatabase db = new OpenHelper(context).getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(TB, new String[] {"json"}, "_id=?", new String[] {rowId}, null, null, null);
			// _id is the primary key, so at most one row matches.
			return c.moveToFirst() ? new Gson().fromJson(c.getString(0), DraftBean.class) : null;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	public void deleteDraft(Context context, long rowId) {
		android.database.sqlite.SQLiteDatabase db = new OpenHelper(context).getWritableDatabase();
		try {
			db.delete(TB, "_id=?", new String[] {String.valueOf(rowId)});
		} finally {
			db.close();
		}
	}

	/** 最新一条发送失败的帖子：{"id", "topicTime"}，没有时返回空map */
	public Map<String, String> getNewTopicFailData(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		OpenHelper helper = new OpenHelper(context);
		android.database.sqlite.SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			// Filters to the current uid and status 2, sorts by topicTime descending and limits to
			// one row, so only the newest failed draft comes back, with both values as strings.
			c = db.query(TB, new String[] {"_id", "topicTime"}, "uid=? and status=?",
					new String[] {OpenHelper.uid(context), String.valueOf(STATUS_FAIL)}, null, null, "topicTime desc", "1");
			if (c != null && c.moveToFirst()) {
				map.put("id", c.getString(0));
				map.put("topicTime", c.getString(1));
			}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return map;
	}
}

/*
 * Stores and reads upload batch records in a local SQLite table, scoped to the current user's uid.
 * Each method opens the shared database from BaseDbManager, does one query, delete or insert, and
 * closes it again in finally, so calls don't depend on each other's order. The uid is read when
 * the object is built and read again on each call while it is still empty.
 */
package com.lanravo.record.analy.img;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.db.BaseDbManager;
import com.lanravo.utils.ToolString;

public class LocalAnalyImgBatchDBManager extends BaseDbManager {
	/**
	 * Table that holds one row per saved batch, keyed by batchid and uid.
	 */
	private String tbName = "tbAnalyBatch";
	/**
	 * May be null or empty if no user is known when the object is built; each method reads it
	 * again before it touches the table.
	 */
	private String uid = null;

	public LocalAnalyImgBatchDBManager(Context context) {
		super(context);
		uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
	}

	/**
	 * 查询最新一次上传失败的批次信息(注意:有可能会没有)
	 */
	public LocalDBBatch queryNewestFailedBatch() {
		LocalDBBatch uploadBatchInfo = null;
		Cursor cursor = null;
		try {
			// Read the uid again here, because it may have been empty when the constructor ran.
			if (ToolString.isEmpty(uid)) {
				uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
			}
			if (ToolString.isEmpty(uid)) {
				return null;
			} else {
				openDataBase();
				cursor = mDatabase.query(tbName,
						new String[] { "b_start_time", "b_end_time", "usergroup", "batchid", "pic_size", "limit_count", "pic_size_px" }, "uid=?",
						new String[] { uid }, null, null, "b_end_time DESC");
				if (cursor != null && cursor.getCount() > 0) {
					uploadBatchInfo = new LocalDBBatch();
					// Only the first row is copied and the loop stops at once, so older batches
					// are ignored.
					while (cursor.moveToNext()) {
						uploadBatchInfo.b_start_time = cursor.getLong(0);
						uploadBatchInfo.b_end_time = cursor.getLong(1);
						uploadBatchInfo.group = cursor.getString(2);
						uploadBatchInfo.batchid = cursor.getString(3);
						uploadBatchInfo.pic_size = cursor.getInt(4);
						uploadBatchInfo.limit_count = cursor.getInt(5);
						uploadBatchInfo.pic_size_px = cursor.getInt(6);
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs on every path, including the early return for an empty uid, so the database is
			// always closed.
			closeDataBase();
		}
		return uploadBatchInfo;
	}

	/**
	 * 传入batchid删除对应的batch
	 */
	public boolean delelteBatch(String batchid) {
		try {
			if (ToolString.isEmpty(uid)) {
				uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
			}
			// With no uid nothing is deleted, so rows that belong to another user are never
			// removed.
			if (ToolString.isEmpty(uid)) {
				return false;
			}
			openDataBase();
			int count = mDatabase.delete(tbName, "batchid=? and uid=?", new String[] { batchid, uid });
			// True when at least one row matched both batchid and uid. False when nothing matched
			// or an exception was caught.
			if (count > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDataBase();
		}
	}

	/**
	 * 保存本次批次信息
	 */
	public void insertBatchInfo2Table(LocalDBBatch uploadBatchInfo) {
		// A missing batchid would leave no key for delelteBatch to match later, so such input is
		// dropped.
		if (uploadBatchInfo == null || ToolString.isEmpty(uploadBatchInfo.batchid)) {
			return;
		}
		if (ToolString.isEmpty(uid)) {
			uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
		}
		// This call sits outside the try block, so an exception from opening is passed to the
		// caller and not caught here.
		openDataBase();
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("uid", uid);
			values.put("batchid", uploadBatchInfo.batchid);
			values.put("b_start_time", uploadBatchInfo.b_start_time);
			values.put("b_end_time", uploadBatchInfo.b_end_time);
			values.put("usergroup", uploadBatchInfo.group);
			values.put("limit_count", uploadBatchInfo.limit_count);
			values.put("pic_size", uploadBatchInfo.pic_size);
			values.put("pic_size_px", uploadBatchInfo.pic_size_px);
			mDatabase.insert(tbName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDataBase();
		}

	}
}

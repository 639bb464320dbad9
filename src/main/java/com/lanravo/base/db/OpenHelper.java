/*
 * Creates and versions the app's SQLite database from a list of CREATE TABLE IF NOT EXISTS
 * statements. onCreate runs them all, and onUpgrade runs them again, so a version bump adds new
 * tables and leaves existing ones and their columns as they are. createDataBaseHelper keeps one
 * instance and opens it once to force creation, while the DAOs build their own OpenHelper per call
 * on the same file. uid supplies the per-user key that the tables filter by.
 */
package com.lanravo.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanravo.base.AppManagerWrapper;

/**
 * 应用的本地数据库 lmbang.db：群聊消息、已上传图片、本地图片分析、已读帖子、草稿
 */
public class OpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "lmbang.db";
	private static final int DB_VERSION = 1;

	/**
	 * IF NOT EXISTS lets onUpgrade rerun every statement without failing on tables that already
	 * exist; changing a column list here has no effect on a table already on the device.
	 */
	private static final String[] TABLES = {
			"CREATE TABLE IF NOT EXISTS group_chat_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, muid TEXT, context TEXT, send_or TEXT,"
					+ " backup_context TEXT, mtype TEXT, face TEXT, uname TEXT, gid TEXT, cid TEXT, text TEXT, last_id TEXT,"
					+ " timestamp TEXT, uid TEXT, unread TEXT)",
			"CREATE TABLE IF NOT EXISTS tbUploadPicNew (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, filehash TEXT, imgUrl TEXT,"
					+ " picJson TEXT, gifUrl TEXT, isGif INTEGER)",
			"CREATE TABLE IF NOT EXISTS tbUploadPic (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, filehash TEXT, original TEXT,"
					+ " width TEXT, height TEXT, size TEXT)",
			"CREATE TABLE IF NOT EXISTS tbAnalyBatch (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, batchid TEXT, usergroup TEXT,"
					+ " b_start_time TEXT, b_end_time TEXT, limit_count TEXT, pic_size TEXT, pic_size_px TEXT)",
			"CREATE TABLE IF NOT EXISTS tbAnalyUploadPic (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, filehash TEXT,"
					+ " imgLocalPath TEXT, imgUrl TEXT, url TEXT, lat TEXT, lng TEXT, pic_time INTEGER)",
			"CREATE TABLE IF NOT EXISTS tbTopicRead (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, tid TEXT, read_time INTEGER)",
			"CREATE TABLE IF NOT EXISTS tbTopicDraft (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, draft_id TEXT, status INTEGER,"
					+ " topicTime TEXT, json TEXT)",
			"CREATE TABLE IF NOT EXISTS tbRecordDraft (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, record_id TEXT, status INTEGER,"
					+ " createTime TEXT, json TEXT)" };

	private static OpenHelper instance;

	/** 当前用户的 uid（各表按 uid 区分），取不到时为空串 */
	static String uid(Context context) {
		// If getAppManger returns null, the resulting exception is caught too, and the result is
		// an empty string, just as for a null uid.
		try {
			String uid = AppManagerWrapper.getInstance().getAppManger().getUid(context);
			return uid == null ? "" : uid;
		} catch (Exception e) {
			return "";
		}
	}

	public OpenHelper(Context context) {
		// Prefers the application context so the helper does not keep the caller's context alive,
		// and falls back to the given context when that is null.
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, DB_VERSION);
	}

	/** 启动时建库建表 */
	public static synchronized OpenHelper createDataBaseHelper(Context context) {
		if (instance == null) {
			instance = new OpenHelper(context);
			try {
				// The first getWritableDatabase creates the file and runs onCreate. A failure is
				// only logged, and the helper tries again on its next open.
				instance.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the creation statements without dropping anything, so existing tables and their
		// data stay.
		onCreate(db);
	}
}

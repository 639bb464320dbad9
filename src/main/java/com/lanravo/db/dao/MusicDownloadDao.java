/*
 * Keeps a per-user list of downloaded music tracks in the MusicDownload table, through the
 * DBSqliteHelper base that the constructor binds to that table. SQL and SQL_MUSIC are create
 * statements for two tables with the same columns; only MusicDownload is passed to the base here.
 * Adds are deduplicated on the pair of user id and track id. Listing and single deletes filter by
 * user, while the batch delete works on track ids across all users.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class MusicDownloadDao extends DBSqliteHelper {
	/**
	 * Column "id" holds the track id and is separate from the autoincrement _id key.
	 */
	public static final String MID = "id";
	public static final String PATH = "music_url";
	public static final String NAME = "music_name";
	public static final String PIC = "music_pic";
	public static final String TIME = "time";
	public static final String TIMELENGTH = "time_length";
	public static final String USERID = "UserId";

	// 自定义表名
	public static final String TABLENAME = "MusicDownload";
	public static final String TABLENAME_LASTPLAY = "musicLastest";
	public static final String SQL = "create table IF NOT EXISTS "
			+ "MusicDownload (_id integer primary key autoincrement, "
			+ MID
			+ " varchar(10), "
			+ PATH
			+ " varchar(100), "
			+ NAME
			+ " varchar(100), "
			+ PIC
			+ " varchar(100), "
			+ TIME
			+ " varchar(20), "
			+ TIMELENGTH
			+ " varchar(5), "
			+ USERID
			+ " varchar(20))";

	public static final String SQL_MUSIC = "create table IF NOT EXISTS "
			+ "musicLastest (_id integer primary key autoincrement, "
			+ MID
			+ " varchar(10), "
			+ PATH
			+ " varchar(100), "
			+ NAME
			+ " varchar(100), "
			+ PIC
			+ " varchar(100), "
			+ TIME
			+ " varchar(20), "
			+ TIMELENGTH
			+ " varchar(5), "
			+ USERID
			+ " varchar(20))";

	/**
	 * 下载的音乐
	 * @param context
     */
	public MusicDownloadDao(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * 添加音乐下载
	 * @param mId
	 * @param path
	 * @param pic
	 * @param name
	 * @param time_length
	 * @param time
	 * @param userId
	 */
	public boolean doAdd(String mId,String path,String pic,String name,String time_length,String time,String userId) {
		// Inserts only when checkProductIsExists() returns -1. Returns false both when the pair
		// already exists and when the insert throws.
		if (checkProductIsExists(mId,userId) == -1) {
			try {
				ContentValues cv = new ContentValues();
				cv.put(MID, mId);
				cv.put(PATH, path);
				cv.put(PIC, pic);
				cv.put(NAME, name);
				cv.put(TIMELENGTH, time_length);
				cv.put(TIME, time);
				cv.put(USERID, userId);
				super.doAdd(cv);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public int checkProductIsExists(String mId,String userId) {
		// Returns 1 when at least one row has this user and track id, and -1 otherwise. A failing
		// query also gives -1, so doAdd() then attempts the insert.
		int result = -1;
		try {
			List<HashMap<String, String>> list = super.doList(new String[]{USERID,MID}, new String[]{userId,mId});
			if (list.size() != 0) {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取列表
	 * @param userId
	 * @return
     */
	public List<HashMap<String, String>> doGetList(String userId) {
		return super.doList(new String[]{USERID},new String[]{userId});
	}

	/**
	 * 获取列表长度
	 * @param userId
	 * @return
     */
	public int doGetListSize(String userId) {
		return super.doList(new String[] {USERID}, new String[]{userId}).size();
	}

	public void doDelete(String name,String userId) {
		// Removes rows matching both the user and the track name, so the same name stored for
		// another user stays.
		super.doDelete(new String[] { USERID,NAME }, new String[]{userId,name});
	}

	public void doDeleteFile(String path) {

	}

	/*
	 * 批量删除下载音频
	 */
	public void doDeleteBatch(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			// ids is inserted into the IN list as text, so it must be comma-separated, such as
			// "3,7", which deletes rows whose id column is 3 or 7 for every user. Null or empty
			// ids do nothing.
			String where = "delete from " + TABLENAME + " where " + MID
					+ " in(" + ids + ")";
			doDeleteBySql(where);
		}
	}
}

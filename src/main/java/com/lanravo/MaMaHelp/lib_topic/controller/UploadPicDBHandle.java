/*
 * Caches uploaded-picture metadata in the table tbUploadPic, keyed by file hash, using
 * BaseDbManager's openDataBase, closeDataBase and mDatabase. Lookups query by filehash and act
 * only on the first matching row. Saves insert a row tagged with the current uid.
 * findUrlFromHashByFilePath first computes a local file's MD5 hash, then runs the same lookup as
 * findUrlFromHash.
 */
package com.lanravo.MaMaHelp.lib_topic.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanravo.MaMaHelp.lib_topic.model.UploadPicInfo;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.db.BaseDbManager;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

import java.io.File;

public class UploadPicDBHandle extends BaseDbManager{

	private String tbName = "tbUploadPic";

	public UploadPicDBHandle(Context context) {
		super(context);
	}

	/**
	 * Returns the first matching row as an UploadPicInfo, or null. On a hit the return inside the
	 * loop skips closeDataBase; only the cursor is closed, in finally.
	 */
	public UploadPicInfo findObjectFromHash(String hash) {
			UploadPicInfo picInfo = null;
			Cursor cursor = null;
			try {
				openDataBase();
				cursor = mDatabase.query(tbName, new String[] { "filehash", "original", "width", "height", "size" }, "filehash=?", new String[] { hash }, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						picInfo = new UploadPicInfo();
						picInfo.filehash =cursor.getString(0);
						picInfo.original =cursor.getString(1);
						picInfo.width =cursor.getInt(2);
						picInfo.height =cursor.getInt(3);
						picInfo.size =cursor.getInt(4);
						return picInfo;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			closeDataBase();
			return null;
	}
	
	public String findUrlFromHash(String hash) {
		UploadPicInfo picInfo = null;
		Cursor cursor = null;
		try {
			String url = "";
			openDataBase();
			cursor = mDatabase.query(tbName, new String[] { "filehash", "original", "width", "height", "size" }, "filehash=?", new String[] { hash }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Index 2 is the width column. If the first match has an empty width, "" is
					// returned at once and later rows are not checked.
					if (!StringUtils.isEmpty(cursor.getString(2))) {
						picInfo = new UploadPicInfo();
						picInfo.filehash = cursor.getString(0);
						picInfo.original = cursor.getString(1);
						picInfo.width = cursor.getInt(2);
						picInfo.height = cursor.getInt(3);
						picInfo.size = cursor.getInt(4);
						// The result is the string UploadPicInfo.getJsonBean builds from the row,
						// not a bare URL column.
						url = UploadPicInfo.getJsonBean(picInfo);
						return url;
					}
					return url;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		closeDataBase();
		return "";
	}

	public String findUrlFromHashByFilePath(Context context,String filepath) {
		UploadPicInfo picInfo = null;
		Cursor cursor = null;
		try {
			String url = "";
			// An empty path or a missing file returns "" before any hashing or database access.
			if(StringUtils.isEmpty(filepath)) return "";
			if(!new File(filepath).exists()) return "";
			String hash = BaseTools.getFileHashByMD5(filepath);
			openDataBase();
			cursor = mDatabase.query(tbName, new String[]{"filehash", "original", "width", "height", "size"}, "filehash=?", new String[]{hash}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (!StringUtils.isEmpty(cursor.getString(2))) {
						picInfo = new UploadPicInfo();
						picInfo.filehash = cursor.getString(0);
						picInfo.original = cursor.getString(1);
						picInfo.width = cursor.getInt(2);
						picInfo.height = cursor.getInt(3);
						picInfo.size = cursor.getInt(4);
						url = UploadPicInfo.getJsonBean(picInfo);
						return url;
					}
					return url;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		closeDataBase();
		return "";
	}
	
	public void saveUploadPic2Db(Context context,UploadPicInfo bean) {
		openDataBase();
		// The database is opened before this null check, so a null bean returns without inserting.
		if(bean == null) return;
		try {
			ContentValues values = new ContentValues();
			values.put("uid", AppManagerWrapper.getInstance().getAppManger().getUid(context));
			values.put("filehash", bean.filehash);
			values.put("original", bean.original);
			values.put("width", bean.width);
			values.put("height", bean.height);
			values.put("size", bean.size);
			// A plain insert, so saving a hash that is already stored adds another row unless the
			// table schema rejects it; lookups read only the first match.
			mDatabase.insert(tbName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDataBase();
	}
	
}

/*
 * Opens lib_topic.db at version 1 and creates the reading-position and roam tables on first use.
 * onUpgrade does nothing, so raising the version leaves the tables as they are.
 */
package com.lanravo.lib_topic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 话题本地库：阅读位置、最近浏览
 */
public class TopicDbHelper extends SQLiteOpenHelper {

	public static final String TB_POSITION = "tbTopicR2Position";
	public static final String TB_ROAM = "tbTopicRoam";

	public TopicDbHelper(Context context) {
		super(context, "lib_topic.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tid is the primary key in both tables, which lets replace-on-conflict inserts keep one
		// row per topic.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_POSITION + " (tid TEXT PRIMARY KEY, floornum INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_ROAM + " (tid TEXT PRIMARY KEY, title TEXT, view_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Keeps a history of viewed topics in a SQLite table and shows it as a pick list that opens the
 * chosen topic. recordToTbTopic writes one row per view with the current time, then trims the
 * table to the rows for the newest tids. readRecent reads the rows back, newest first. show()
 * builds a dialog from that list and maps the tapped index back to its tid.
 */
package com.lanravo.MaMaHelp.lib_topic.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.lib_topic.db.TopicDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题漫游：记录最近浏览的话题，show() 列出它们，点一项去那个话题
 */
public class TopicRoamController {

	/**
	 * Number of newest rows, by view_time, whose tids survive the trim in recordToTbTopic.
	 */
	private static final int MAX = 50;

	private final Activity mActivity;

	public TopicRoamController(Activity activity, View anchor) {
		mActivity = activity;
	}

	/** 记一条浏览（同一话题只留最新一次），最多保留 50 条 */
	public void recordToTbTopic(Context context, String tid, String title) {
		// A null or empty tid writes nothing.
		if (tid == null || tid.length() == 0) {
			return;
		}
		// Each call opens its own helper and database, and the finally block closes it even if the
		// insert or trim throws.
		SQLiteDatabase db = new TopicDbHelper(context).getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("tid", tid);
			values.put("title", title);
			values.put("view_time", System.currentTimeMillis());
			// On a constraint clash the old row is replaced, so it takes the new title and
			// view_time.
			db.insertWithOnConflict(TopicDbHelper.TB_ROAM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// MAX is passed as a bound argument; with 51 rows, the row with the oldest view_time
			// is the one whose tid falls outside the newest 50, so it is deleted.
			db.execSQL("DELETE FROM " + TopicDbHelper.TB_ROAM + " WHERE tid NOT IN (SELECT tid FROM "
					+ TopicDbHelper.TB_ROAM + " ORDER BY view_time DESC LIMIT ?)", new Object[] {MAX});
		} finally {
			db.close();
		}
	}

	/** 最近浏览的话题，新的在前：每项为 {tid, title} */
	public static List<String[]> readRecent(Context context) {
		// An empty table gives an empty list, never null.
		List<String[]> list = new ArrayList<String[]>();
		SQLiteDatabase db = new TopicDbHelper(context).getReadableDatabase();
		try {
			Cursor c = db.query(TopicDbHelper.TB_ROAM, new String[] {"tid", "title"}, null, null, null, null, "view_time DESC");
			while (c.moveToNext()) {
				list.add(new String[] {c.getString(0), c.getString(1)});
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	public void show() {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		// Reads the database on the calling thread; if the list is empty, no dialog is shown.
		final List<String[]> recent = readRecent(mActivity);
		if (recent.isEmpty()) {
			return;
		}
		String[] titles = new String[recent.size()];
		for (int i = 0; i < titles.length; i++) {
			// A null title is shown as an empty string, so the item still keeps its place and
			// dialog index i still matches recent.get(i).
			titles[i] = recent.get(i)[1] == null ? "" : recent.get(i)[1];
		}
		new AlertDialog.Builder(mActivity).setTitle("最近浏览").setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row index, so element 0 of that entry is the tid to open.
				AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mActivity, recent.get(which)[0], 0);
			}
		}).show();
	}
}

/*
 * Keeps private chat messages in their own database file, mapping GroupChatMsgDb objects to rows
 * and back. Every row carries muid, the owner's uid, and gid, the other party, and reads filter on
 * both. query() reads columns by position, so its indexes must follow the COLUMNS order; muid is
 * stored but not read back.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanravo.groupchat.entity.GroupChatMsgDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天记录（secret_chat_msg 表），列与群聊记录表相同，gid 为对方的 uid。
 * 与 GroupChatMsgDao 一样：getMyJson 存入 context，getId 存入 last_id。
 */
public class SecretChatMsgDao extends SQLiteOpenHelper {
	private static final String TABLE = "secret_chat_msg";
	private static final String COLUMNS = "_id,uid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,unread";

	public SecretChatMsgDao(Context context) {
		super(context.getApplicationContext(), "secret_chat_msg.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS " + TABLE + " (_id integer primary key autoincrement, muid varchar(20), uid varchar(20), context text,"
				+ " send_or varchar(5), backup_context text, mtype varchar(5), face varchar(200), uname varchar(100), gid varchar(20), cid varchar(50),"
				+ " text text, last_id varchar(50), timestamp varchar(50), unread varchar(5))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 添加一条记录
	 * @param muid 自己的uid
	 */
	public synchronized boolean add(GroupChatMsgDb myDb, String muid) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("muid", muid);
			cv.put("context", myDb.getMyJson());
			cv.put("send_or", myDb.getSendOr());
			cv.put("backup_context", myDb.getBackup_context());
			cv.put("mtype", myDb.getMtype());
			cv.put("face", myDb.getFace());
			cv.put("uname", myDb.getUname());
			cv.put("gid", myDb.getGid());
			cv.put("cid", myDb.getCid());
			cv.put("text", myDb.getText());
			// The message id goes into last_id, and query() reads it back through setId.
			cv.put("last_id", myDb.getId());
			cv.put("timestamp", myDb.getTimestamp());
			cv.put("uid", myDb.getUid());
			cv.put("unread", myDb.getUnread());
			// True only when insert returns a row id; any exception also yields false.
			return getWritableDatabase().insert(TABLE, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private List<GroupChatMsgDb> query(String where, String[] args, String tail) {
		List<GroupChatMsgDb> list = new ArrayList<GroupChatMsgDb>();
		Cursor c = null;
		try {
			// where and tail are joined as given, so tail must start with a space.
			c = getReadableDatabase().rawQuery("select " + COLUMNS + " from " + TABLE + " where " + where + tail, args);
			while (c.moveToNext()) {
				GroupChatMsgDb myDb = new GroupChatMsgDb();
				// The database _id becomes databaseId, the handle that updateUnread and deleteMsg
				// use.
				myDb.setDatabaseId(c.getString(0));
				myDb.setUid(c.getString(1));
				myDb.setMyJson(c.getString(2));
				myDb.setSendOr(c.getString(3));
				myDb.setBackup_context(c.getString(4));
				myDb.setMtype(c.getString(5));
				myDb.setFace(c.getString(6));
				myDb.setUname(c.getString(7));
				myDb.setGid(c.getString(8));
				myDb.setCid(c.getString(9));
				myDb.setText(c.getString(10));
				myDb.setId(c.getString(11));
				myDb.setTimestamp(c.getString(12));
				myDb.setUnread(c.getString(13));
				list.add(myDb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 分页查询，每页18条，最新的在前
	 */
	public synchronized List<GroupChatMsgDb> findAll(String muid, int page, String myGid) {
		// Page is zero-based: page 2 skips 36 rows and returns up to the next 18, newest first.
		return query("muid=? and gid=?", new String[] { muid, myGid }, " ORDER BY _id desc limit 18 offset " + page * 18);
	}

	/**
	 * 与对方的全部图片消息
	 */
	public synchronized List<GroupChatMsgDb> findPicAll(String muid, String myGid) {
		// Oldest first, filtered on the mtype string given here.
		return query("muid=? and gid=? and mtype=?", new String[] { muid, myGid, "101" }, " ORDER BY _id");
	}

	public synchronized boolean updateSendState(String uid, String cid, String sendState) {
		ContentValues cv = new ContentValues();
		cv.put("send_or", sendState);
		// Matches on uid and cid only, not muid; returns true when at least one row changed.
		return getWritableDatabase().update(TABLE, cv, "uid=? and cid=?", new String[] { uid, cid }) > 0;
	}

	public synchronized boolean updateUnread(String id) {
		ContentValues cv = new ContentValues();
		// Keyed by the database _id, not by the message id held in last_id.
		cv.put("unread", "1");
		return getWritableDatabase().update(TABLE, cv, "_id=?", new String[] { id }) > 0;
	}

	public synchronized boolean deleteMsg(String id) {
		// Deletes by database _id; returns true when a row was removed.
		return getWritableDatabase().delete(TABLE, "_id=?", new String[] { id }) > 0;
	}
}

/*
 * Stores and reads group chat messages in the group_chat_msg table of the database that OpenHelper
 * opens. Each public method follows the same cycle. It opens a connection into the shared db field
 * if that field is null, runs one statement or query, then closes the connection and nulls the
 * field, so no connection is kept between calls. Writers return true only when the statement ran
 * without throwing. Readers return an empty list, 0 or an empty string when the database is not
 * open or the query fails. Most rows are selected by muid (the caller's own uid) and gid; the
 * exceptions are the updates by uid and cid or by _id, and clearAllMsg.
 */
package com.lanravo.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanravo.groupchat.entity.GroupChatMsgDb;
import com.lanravo.base.db.OpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMsgDao {
	/**
	 * Connection shared by all methods. Each method closes it and sets it back to null when its
	 * work ends, so the next call opens a fresh one.
	 */
	private SQLiteDatabase db;
	/**
	 * Kept so a new OpenHelper can be built each time the connection has to be reopened.
	 */
	private Context context;

	/**
	 * Only stores the context; the database is not opened until the first query or write.
	 */
	public GroupChatMsgDao(Context context) {
		this.context = context;
	}

	// 打开数据库连接,准备进行写入动作
	private synchronized void openConnWritable()
			throws Exception {
		// The null check reuses a connection that is already open. Otherwise a new OpenHelper is
		// built, which is the usual case because close() clears the field after every call.
		if (db == null) {
			OpenHelper oh = new OpenHelper(context);
			db = oh.getWritableDatabase();
		}
	}

	// 打开数据库连接,准备进行读取动作
	private synchronized void openConnReadable()
			throws Exception {
		if (db == null) {
			OpenHelper oh = new OpenHelper(context);
			db = oh.getReadableDatabase();
		}
	}

	// 关闭数据库连接
	public synchronized void close() {
		// The null check makes repeated calls harmless. This matters because the catch and finally
		// paths below can call close() two or three times in one method.
		if (db != null) {
			db.close();
			// Clearing the field is what makes the next openConnWritable() create a new connection
			// instead of reusing a closed one.
			db = null;
		}
	}

	/**
	 * 添加一条记录到聊天记录表中
	 * 
	 * @param myDb
	 *           实体
	 * @param muid
	 *           自己的uid
	 * @return boolean 操作成功返回true,失败返回false
	 */
	public boolean add(GroupChatMsgDb myDb, String muid) {
		// result mirrors flag at the end: flag starts true and every failure path sets it false.
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			String sql = "insert into group_chat_msg"
					+ " (muid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,uid,unread) "
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// If the helper returns a database that is not open, the insert is skipped and false
			// is returned.
			if (db.isOpen()) {
				// Values follow the column list one for one: muid first, the entity's JSON into
				// context and its getId() value into last_id.
				Object[] objects = { muid, myDb.getMyJson(),myDb.getSendOr(),myDb.getBackup_context(),myDb.getMtype(), myDb.getFace(),myDb.getUname(),myDb.getGid(),
						myDb.getCid(),myDb.getText(),myDb.getId(),myDb.getTimestamp(),myDb.getUid(),myDb.getUnread() };
				db.execSQL(sql, objects);
				close();
			} else {
				close();
				flag = false;
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			// flag is still true only if no path cleared it. The extra close() on failure is
			// harmless because close() checks for null.
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}

	/**
	 * 插入聊天记录表
	 * 
	 * @param myDbs
	 *           实体列表
	 * @param muid
	 *           自己的uid
	 * @return boolean 操作成功返回true,失败返回false
	 */
	public boolean addAll(List<GroupChatMsgDb> myDbs, String muid) {
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			String sql = "insert into group_chat_msg"
					+ " (muid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,uid,unread) "
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			if (db.isOpen()) {
				// Each row is a separate execSQL with no surrounding transaction. If row 3 of 5
				// throws, rows 1 and 2 stay stored and the method returns false. An empty list
				// writes nothing and returns true.
				for (int i = 0; i < myDbs.size(); i++) {
					Object[] objects = { muid, myDbs.get(i).getMyJson(), 
							myDbs.get(i).getSendOr(),myDbs.get(i).getBackup_context(), myDbs.get(i).getMtype(), myDbs.get(i).getFace(),
							myDbs.get(i).getUname(),
							myDbs.get(i).getGid(),
							myDbs.get(i).getCid(),
							myDbs.get(i).getText(),
							myDbs.get(i).getId(),
							myDbs.get(i).getTimestamp(),
							myDbs.get(i).getUid(),
							myDbs.get(i).getUnread()};
					db.execSQL(sql, objects);
				}
				close();
			} else {
				close();
				flag = false;
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}
	/**
	 * 倒序插入聊天记录表
	 * 
	 * @param myDbs
	 *           实体列表
	 * @param muid
	 *           自己的uid
	 * @return boolean 操作成功返回true,失败返回false
	 */
	public boolean addReverseAll(List<GroupChatMsgDb> myDbs, String muid) {
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			String sql = "insert into group_chat_msg"
					+ " (muid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,uid,unread) "
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			if (db.isOpen()) {
				// Walks from the last index down, so for a list [A, B, C] the rows are written C,
				// B, A and A is the last row inserted.
				for (int i = myDbs.size() - 1; i >= 0; i--) {
					// The unread column is always written as "0" here, ignoring the entity's own
					// unread value; updateUnread() later sets it to "1".
					Object[] objects = { muid, myDbs.get(i).getMyJson(), 
							myDbs.get(i).getSendOr(),myDbs.get(i).getBackup_context(), myDbs.get(i).getMtype(), myDbs.get(i).getFace(),
							myDbs.get(i).getUname(),
							myDbs.get(i).getGid(),
							myDbs.get(i).getCid(),
							myDbs.get(i).getText(),
							myDbs.get(i).getId(),
							myDbs.get(i).getTimestamp(),
							myDbs.get(i).getUid(),
							"0"};
					db.execSQL(sql, objects);
				}
				close();
			} else {
				close();
				flag = false;
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}

	/**
	 * 遍历数据库返回所容量
	 * @param muid
     * @param myGid
     * @return
	 */
	public long getCount(String muid, String myGid) {
		// Stays 0 when the connection is not open or the query fails, so a result of 0 can also
		// mean an error.
		long num = 0;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			String sql = "select count(*) from group_chat_msg where muid=? and gid="+"?";
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(sql, new String[]{muid,myGid});
				// count(*) always yields exactly one row, so moveToFirst() succeeds even for a
				// group with no messages, and column 0 holds the count.
				cursor.moveToFirst();
				num = cursor.getLong(0);
				cursor.close();
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == false) {
				close();
			}
		}
		return num;
	}
	/**
	 * 遍历数据库表 聊天记录,每页18条记录
	 * 
	 * @return List<MyDb> 返回聊天记录的list
	 */
	public List<GroupChatMsgDb> findAll(String muid, int page,String myGid) {
		List<GroupChatMsgDb> myDbs = new ArrayList<GroupChatMsgDb>();
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// page is zero-based. Page 0 gives offset 0 and the 18 newest rows; page 2 gives
			// offset 36, i.e. the 37th to 54th newest. Rows always come newest first by _id.
			String sql = "select _id,uid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,unread from group_chat_msg"
					+ " where muid=? and gid="+"? ORDER BY _id desc limit 18"
					+" offset "+(page)*18;
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(sql,
						new String[] { muid, myGid});

				// Every column is read as a string. _id goes to setDatabaseId, and last_id goes
				// back to setId, mirroring add(), which writes getId() into last_id.
				while (cursor.moveToNext()) {
					String  _id = cursor.getString(cursor.getColumnIndex("_id"));
					String  uid = cursor.getString(cursor.getColumnIndex("uid"));
					String  json = cursor.getString(cursor.getColumnIndex("context"));
					String  send_or = cursor.getString(cursor.getColumnIndex("send_or"));
					String  backup_context = cursor.getString(cursor.getColumnIndex("backup_context"));
					String  mtype = cursor.getString(cursor.getColumnIndex("mtype"));
					String  face = cursor.getString(cursor.getColumnIndex("face"));
					String  uname = cursor.getString(cursor.getColumnIndex("uname"));
					String  gid = cursor.getString(cursor.getColumnIndex("gid"));
					String  cid = cursor.getString(cursor.getColumnIndex("cid"));
					String  text = cursor.getString(cursor.getColumnIndex("text"));
					String  last_id = cursor.getString(cursor.getColumnIndex("last_id"));
					String  timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
					String  unread = cursor.getString(cursor.getColumnIndex("unread"));
					GroupChatMsgDb myDb = new GroupChatMsgDb();
					myDb.setDatabaseId(_id);
					myDb.setUid(uid);
					myDb.setMyJson(json);
					myDb.setSendOr(send_or);
					myDb.setBackup_context(backup_context);
					myDb.setMtype(mtype);
					myDb.setFace(face);
					myDb.setUname(uname);
					myDb.setGid(gid);
					myDb.setCid(cid);
					myDb.setText(text);
					myDb.setId(last_id);
					myDb.setTimestamp(timestamp);
					myDb.setUnread(unread);
					myDbs.add(myDb);
				}
				cursor.close();
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == false) {
				close();
			}
		}
		// Never null. The list is empty when nothing matched or the connection could not be used;
		// after a failure it holds whatever rows were read before the error.
		return myDbs;
	}
    /**
     * 查询本地数据库里面的最后消息id
     * @param muid
     * @param myGid
     * @return
     */
	public String findLastId(String muid, String myGid) {
		// The empty string is returned both when the group has no stored rows and when the query
		// fails.
		String last_id = "";
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// Takes only the newest row by _id, so the loop below runs at most once.
			String sql = "select last_id from group_chat_msg"
					+ " where muid=? and gid="+"? ORDER BY _id desc limit 1"
					+" offset 0";
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(sql,
						new String[] { muid, myGid});

				while (cursor.moveToNext()) {
					last_id = cursor.getString(cursor.getColumnIndex("last_id"));
				}
				cursor.close();
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == false) {
				close();
			}
		}
		return last_id;
	}
	/**
	 * 遍历数据库表 直接拿取固定条数
	 * @return List<MyDb> 返回聊天记录的list
	 */
	public List<GroupChatMsgDb> findNewest(String muid, int size,String myGid) {
		// Same query as findAll() with the offset fixed at 0, so findNewest(muid, 18, gid) returns
		// the same rows as findAll(muid, 0, gid).
		List<GroupChatMsgDb> myDbs = new ArrayList<GroupChatMsgDb>();
		StringBuilder sql=null;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			 sql = new StringBuilder(
					"select _id,uid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,unread from group_chat_msg"
					+ " where muid=?and gid="+"? ORDER BY _id desc limit ");
			 // size is an int appended into the SQL text as the LIMIT; for size 20 the tail reads
			 // "limit 20  offset 0". SQLite treats a negative limit as no limit.
			 sql.append(size).append("  offset ").append(0);
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(sql.toString(),
						new String[] { muid, myGid});

				while (cursor.moveToNext()) {
					String  _id = cursor.getString(cursor.getColumnIndex("_id"));
					String  uid = cursor.getString(cursor.getColumnIndex("uid"));
					String  json = cursor.getString(cursor.getColumnIndex("context"));
					String  send_or = cursor.getString(cursor.getColumnIndex("send_or"));
					String  backup_context = cursor.getString(cursor.getColumnIndex("backup_context"));
					String  mtype = cursor.getString(cursor.getColumnIndex("mtype"));
					String  face = cursor.getString(cursor.getColumnIndex("face"));
					String  uname = cursor.getString(cursor.getColumnIndex("uname"));
					String  gid = cursor.getString(cursor.getColumnIndex("gid"));
					String  cid = cursor.getString(cursor.getColumnIndex("cid"));
					String  text = cursor.getString(cursor.getColumnIndex("text"));
					String  last_id = cursor.getString(cursor.getColumnIndex("last_id"));
					String  timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
					String  unread = cursor.getString(cursor.getColumnIndex("unread"));
					GroupChatMsgDb myDb = new GroupChatMsgDb();
					myDb.setDatabaseId(_id);
					myDb.setUid(uid);
					myDb.setMyJson(json);
					myDb.setSendOr(send_or);
					myDb.setBackup_context(backup_context);
					myDb.setMtype(mtype);
					myDb.setFace(face);
					myDb.setUname(uname);
					myDb.setGid(gid);
					myDb.setCid(cid);
					myDb.setText(text);
					myDb.setId(last_id);
					myDb.setTimestamp(timestamp);
					myDb.setUnread(unread);
					myDbs.add(myDb);
				}
				cursor.close();
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == false) {
				close();
			}
		}
		return myDbs;
	}
	/**
	 * 遍历数据库表 聊天图片
	 * 
	 * @return List<MyDb> 返回聊天记录的list
	 */
	public List<GroupChatMsgDb> findPicAll(String muid,String myGid) {
		List<GroupChatMsgDb> myDbs = new ArrayList<GroupChatMsgDb>();
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// Filters on the literal mtype 101 with no ORDER BY or LIMIT. Every matching row of
			// the group is loaded, in whatever order SQLite returns them.
			String sql = "select _id,uid,context,send_or,backup_context,mtype,face,uname,gid,cid,text,last_id,timestamp,unread from group_chat_msg"
					+ " where muid=? and gid="+"? and mtype="+"101";
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(sql,
						new String[] { muid, myGid});

				while (cursor.moveToNext()) {
					String  _id = cursor.getString(cursor.getColumnIndex("_id"));
					String  uid = cursor.getString(cursor.getColumnIndex("uid"));
					String  json = cursor.getString(cursor.getColumnIndex("context"));
					String  send_or = cursor.getString(cursor.getColumnIndex("send_or"));
					String  backup_context = cursor.getString(cursor.getColumnIndex("backup_context"));
					String  mtype = cursor.getString(cursor.getColumnIndex("mtype"));
					String  face = cursor.getString(cursor.getColumnIndex("face"));
					String  uname = cursor.getString(cursor.getColumnIndex("uname"));
					String  gid = cursor.getString(cursor.getColumnIndex("gid"));
					String  cid = cursor.getString(cursor.getColumnIndex("cid"));
					String  text = cursor.getString(cursor.getColumnIndex("text"));
					String  last_id = cursor.getString(cursor.getColumnIndex("last_id"));
					String  timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
					String  unread = cursor.getString(cursor.getColumnIndex("unread"));
					GroupChatMsgDb myDb = new GroupChatMsgDb();
					myDb.setDatabaseId(_id);
					myDb.setUid(uid);
					myDb.setMyJson(json);
					myDb.setSendOr(send_or);
					myDb.setBackup_context(backup_context);
					myDb.setMtype(mtype);
					myDb.setFace(face);
					myDb.setUname(uname);
					myDb.setGid(gid);
					myDb.setCid(cid);
					myDb.setText(text);
					myDb.setId(last_id);
					myDb.setTimestamp(timestamp);
					myDb.setUnread(unread);
					myDbs.add(myDb);
				}
				cursor.close();
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == false) {
				close();
			}
		}
		return myDbs;
	}
	
    /**
     * 更新消息状态，以及上次消息的id
     * @param uid
     * @param cid 或者 tmpId
     * @param timestamp
     * @param last_id
     * @param sendState 发送状态
     * @return
     */
    public boolean updateState(String uid,String cid,String timestamp,String last_id,String sendState) {
        boolean result = false;
        boolean flag = true;
        try {
            if (db == null) {
                openConnWritable();
            }
            // Matches on uid and cid only, with no muid or gid condition, so every row in the
            // table with that pair is updated.
            String sql = "update group_chat_msg set send_or=?,last_id=?,timestamp=? where uid=? and cid=?";
            if (db.isOpen()) {
                Object[] objects = { sendState,last_id,timestamp,uid,cid };
                // execSQL reports no row count, so true is returned even when no row matched.
                db.execSQL(sql, objects);
                close();
            } else {
                flag = false;
                close();
            }
        } catch (java.lang.OutOfMemoryError e) {
            flag = false;
            close();
            System.gc();
        } catch (Exception e) {
            flag = false;
            close();
            e.printStackTrace();
        } finally {
            if (flag == true) {
                result = true;
            } else {
                result = false;
                close();
            }
        }
        return result;
    }
	/**
	 * 更新消息状态 （非推送）
	 * @param uid
	 * @param cid 或者 tmpId
	 * @param sendState
	 * @return
	 */
	public boolean updateSendState(String uid,String cid,String sendState) {
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// Same match as updateState(), but changes only send_or; last_id and timestamp keep
			// their values.
			String sql = "update group_chat_msg set send_or=?where uid=? and cid=?";
			if (db.isOpen()) {
				Object[] objects = { sendState,uid,cid };
				db.execSQL(sql, objects);
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}
	/**
	 * 更新消息未读状态
	 * @param id
     * @return
	 */
	public boolean updateUnread(String id) {
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// Targets one row by its _id, the value the readers pass to setDatabaseId, and sets
			// unread to "1".
			String sql = "update group_chat_msg set unread=? where _id=?";
			if (db.isOpen()) {
				Object[] objects = { "1",id};
				db.execSQL(sql, objects);
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}
	
	/**
	 * 删除一条消息
	 * @param id
     * @return
	 */
	public boolean deleteMsg(String id) {
		boolean result = false;
		boolean flag = true;
		try {
			if (db == null) {
				openConnWritable();
			}
			// Deletes by _id alone; an id that matches no row deletes nothing and still returns
			// true.
			String sql = "delete from group_chat_msg where _id=?";
			if (db.isOpen()) {
				Object[] objects = { id};
				db.execSQL(sql, objects);
				close();
			} else {
				flag = false;
				close();
			}
		} catch (java.lang.OutOfMemoryError e) {
			flag = false;
			close();
			System.gc();
		} catch (Exception e) {
			flag = false;
			close();
			e.printStackTrace();
		} finally {
			if (flag == true) {
				result = true;
			} else {
				result = false;
				close();
			}
		}
		return result;
	}
	/**
	 * 清空群组聊天中所有消息
	 * @param muid
	 * @param myGid
	 * @return
	 */
	 public boolean clearMsg(String muid,String myGid) {
	     boolean result = false;
	     boolean flag = true;
	     try {
	         if (db == null) {
	             openConnWritable();
	         }
	         // Removes only this user's rows for one group; other groups and other muid values are
	         // untouched.
	         String sql = "delete from group_chat_msg where muid=? and gid="+"?";
	         if (db.isOpen()) {
	             Object[] objects = { muid,myGid};
	             db.execSQL(sql, objects);
	             close();
	         } else {
	             flag = false;
	             close();
	         }
	     } catch (java.lang.OutOfMemoryError e) {
	         flag = false;
	         close();
	         System.gc();
	     } catch (Exception e) {
	         flag = false;
	         close();
	         e.printStackTrace();
	     } finally {
	         if (flag == true) {
	             result = true;
	         } else {
	             result = false;
	             close();
	         }
	     }
	     return result;
	 }
	/**
	 * 清空所有群组消息记录
	 * @return
	 */
	 public boolean clearAllMsg() {
	     boolean result = false;
	     boolean flag = true;
	     try {
	         if (db == null) {
	             openConnWritable();
	         }
	         // No WHERE clause, so rows for every group and every muid are deleted.
	         String sql = "delete from group_chat_msg";
	         if (db.isOpen()) {
	             db.execSQL(sql, new Object[0]);
	             close();
	         } else {
	             flag = false;
	             close();
	         }
	     } catch (java.lang.OutOfMemoryError e) {
	         flag = false;
	         close();
	         System.gc();
	     } catch (Exception e) {
	         flag = false;
	         close();
	         e.printStackTrace();
	     } finally {
	         if (flag == true) {
	             result = true;
	         } else {
	             result = false;
	             close();
	         }
	     }
	     return result;
	 }
	
	
}

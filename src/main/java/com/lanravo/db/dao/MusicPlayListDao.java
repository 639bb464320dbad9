/*
 * Keeps a per-user list of recently played music in the SQLite table musicLastest, with table work
 * done by DBSqliteHelper's doList, doAdd and doDelete. doAdd reads the user's rows through
 * doGetList, deletes any row with the same music id, and trims the list to COUNT. It then inserts
 * through checkProductIsExists and super.doAdd. Inserts and doDeleteMusic send the
 * com.lanravo.musiclist.change broadcast; doDelete by name sends none.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐播放
 */
public class MusicPlayListDao extends DBSqliteHelper{
	/**
	 * The table name here must stay equal to TABLENAME_LASTPLAY, which the constructor passes to
	 * the helper. Rows are looked up by UserId plus the music id column, never by _ID.
	 */
	public final static String SQL = "create table IF NOT EXISTS "
			+ "musicLastest" + " ("
			+ BaseColumns._ID + " integer primary key autoincrement, "
			+ MusicPlayListDao.MID + " varchar(10), "
			+ MusicPlayListDao.PATH + " varchar(100), "
			+ MusicPlayListDao.NAME + " varchar(100), "
			+ MusicPlayListDao.PIC + " varchar(100), "
			+ MusicPlayListDao.TIME + " varchar(20), "
			+ MusicPlayListDao.TIMELENGTH + " varchar(5), "
			+ MusicPlayListDao.USERID + " varchar(20)"+")";
	public final static String TABLENAME_LASTPLAY = "musicLastest";
	public final static String MID = "id";
	public final static String PATH = "music_url";
	public final static String PIC = "music_pic";
	public final static String NAME = "music_name";
	public final static String USERID = "UserId";
	public final static String TIMELENGTH = "time_length";
	public final static String TIME = "time";
	private final static int COUNT = 15;
	public MusicPlayListDao(Context context) {
		super(context, MusicPlayListDao.TABLENAME_LASTPLAY);
	}
	/**
	 * @param id 音乐id
	 * @param path 音乐路径
	 * @param pic 缩略图
	 * @param name 歌名
	 * @param time_length 长度
	 * @param time 添加时间
	 * @param userID 用户
	 */
	public boolean doAdd(String id, String path, String pic , String name, String time_length, 
			String time, String userID) {
		boolean flag = false;
		List<HashMap<String, String>> list = this.doGetList(userID);
		//限制播放列表的条数  如果增加的音乐id和以前的重复，则将以前相同id的删除，如果超出条数则将第一条删除。
		if(list!=null && list.size() > 0) {
			int size = list.size();
			// Iterates over a copy because the trimming branch removes entries from list during
			// the loop.
			for (HashMap<String, String> item : new ArrayList<HashMap<String, String>>(list)) {
				if (item.get(MusicPlayListDao.MID)!=null && item.get(MusicPlayListDao.MID).equals(id)) {
					// Deleting the old row makes checkProductIsExists below return -1, so the
					// track is inserted again with a new autoincrement _ID instead of being
					// skipped.
					this.doDelete(new String[] { MusicPlayListDao.USERID, MusicPlayListDao.MID }, new String[] { userID, id });
					size--;
				}
				// Trace with 15 stored rows and a new id: on the first pass size 15 > 14, so the
				// row doList returned first is deleted and size drops to 14. No later pass deletes
				// again, and the insert brings the list back to 15.
				if (size > MusicPlayListDao.COUNT-1) {
					HashMap<String, String> first = list.get(0);
					this.doDelete(new String[] { USERID, MID }, new String[] { userID, first.get(MusicPlayListDao.MID) });
					list.remove(first);
					size--;
				}
			}
		}
		// Any exception from the insert or the broadcast is swallowed, leaving the result false.
		if(this.checkProductIsExists(id, userID) == -1) {
			try {
				ContentValues cv = new ContentValues();
				cv.put(MusicPlayListDao.MID, id);
				cv.put(MusicPlayListDao.PATH, path);
				cv.put(MusicPlayListDao.PIC, pic);
				cv.put(MusicPlayListDao.NAME, name);
				cv.put(MusicPlayListDao.TIMELENGTH, time_length);
				cv.put(MusicPlayListDao.TIME, time);
				cv.put(MusicPlayListDao.USERID, userID);
				super.doAdd(cv);
				this.getContext().sendBroadcast(new Intent("com.lanravo.musiclist.change"));
				flag = true;
			} catch (Exception e) {
			}
		}
		return flag;
	}
	
	/**
	 * 检测指定音乐是否存在数据库表中
	 * 
	 * @param shopId
	 *            音乐id
	 * @return int 存在：1 不存在：-1
	 */
	public int checkProductIsExists(String shopId,String uid) {
		int state = -1;
		try {
			List<HashMap<String, String>> orders = super.doList(
					new String[] { USERID, MID },
					new String[] { uid, shopId });
			if (orders.size() != 0) {
				state = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return state;
	}
	
	public List<HashMap<String, String>> doGetList(String userID) {
		return super.doList(new String[]{MusicPlayListDao.USERID}, new String[]{userID});
	}
	
	public int doGetListSize(String userID){
		return super.doList(new String[]{MusicPlayListDao.USERID}, new String[]{userID}).size();
	}
	
	public void doDelete(String name,String userid) {
		super.doDelete(new String[]{MusicPlayListDao.USERID,MusicPlayListDao.NAME}, new String[]{userid,name});
	}
	
	public void doDeleteMusic(String[] whereColumns, String[] whereValues){
		super.doDelete(whereColumns, whereValues);
		this.getContext().sendBroadcast(new Intent("com.lanravo.musiclist.change"));
	}
}

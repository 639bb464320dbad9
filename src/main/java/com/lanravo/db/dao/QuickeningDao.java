/*
 * Stores fetal-movement records per user in the SQLite table Quickening, through the inherited
 * doList, doAdd and doDelete of DBSqliteHelper. doAdd inserts a record only when no row of that
 * user has the same QId, except for id "-1". Rows with QId "-1" are treated as abnormal: they
 * never count as existing and can be added any number of times. doGetAbnormalList reads them back,
 * and doDelete with sid "-1" removes them together.
 */
package com.lanravo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.lanravo.utils.Common;

import java.util.HashMap;
import java.util.List;

/**
 * 胎动记录
 */
public class QuickeningDao extends DBSqliteHelper{
	/**
	 * The literal table name must match TABLENAME passed to the helper. SQLite does not enforce
	 * the varchar lengths, so longer values are still stored.
	 */
	public final static String SQL = "create table IF NOT EXISTS "
		+ "Quickening" + " ("
		+ BaseColumns._ID + " integer primary key autoincrement, "
		+ QuickeningDao.QID + " varchar(10), "
		+ QuickeningDao.DATE + " varchar(10), "
		+ QuickeningDao.TIME + " varchar(10), "
		+ QuickeningDao.DTTIME + " varchar(10), "
		+ QuickeningDao.NUM + " varchar(5), "
		+ QuickeningDao.STATUE + " varchar(10), "
		+ QuickeningDao.USERID + " varchar(20)"+")";
	public final static String TABLENAME = "Quickening";
	public final static String QID = "QId";
	public final static String DATE = "Date";
	public final static String TIME = "Time";
	public final static String DTTIME = "dttime";
	public final static String NUM = "Num";
	public final static String STATUE = "Statue";
	public final static String USERID = "UserId";
	
	public QuickeningDao(Context context) {
		super(context, QuickeningDao.TABLENAME);
	}

	/**
	 * @param id 记录id
	 * @param date 日期
	 * @param time 时间
	 * @param dttime 频率
	 * @param num 数量
	 * @param statue 状态
	 */
	public boolean doAdd(String id, String date, String time, String dttime,
			String num, String statue, String userID) {
		boolean flag = false;
		// Exceptions during the insert are swallowed, so false means either a duplicate id or a
		// failed insert.
		if(this.checkProductIsExists(id, userID) == -1) {
			try {
				ContentValues cv = new ContentValues();
				cv.put(QuickeningDao.QID, id);
				cv.put(QuickeningDao.DATE, date);
				cv.put(QuickeningDao.TIME, time);
				cv.put(QuickeningDao.DTTIME, dttime);
				cv.put(QuickeningDao.NUM, num);
				cv.put(QuickeningDao.STATUE, statue);
				cv.put(QuickeningDao.USERID, userID);
				super.doAdd(cv);
				flag = true;
			} catch (Exception e) {
			}
		}
		return flag;
	}
	
	/**
	 * 检测指定记录是否存在数据库表中，id为"-1"时视为不存在
	 * 
	 * @param shopId
	 *            记录id
	 * @return int 存在：1 不存在：-1
	 */
	public int checkProductIsExists(String shopId,String uid) {
		int state = -1;
		// Skipping the query for "-1" makes such rows always look absent, which is what lets doAdd
		// store several of them.
		if (!shopId.equals("-1")) {
			try {
				List<HashMap<String, String>> orders = super.doList(
						new String[] { USERID, QID },
						new String[] { uid, shopId });
				if (orders.size() != 0) {
					state = 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return state;
	}
	
	public List<HashMap<String, String>> doGetList(String[] whereColumns, String[] whereValues) {
		return super.doList(whereColumns, whereValues);
	}
	
	/**
	 * 获取QId为"-1"的异常数据
	 */
	public List<HashMap<String, String>> doGetAbnormalList(String userID) {
		Common.showDeBug(userID);
		return super.doList(new String[] { QuickeningDao.USERID,QuickeningDao.QID }, new String[] { userID,"-1"});
	}
	
	public void doDelete(String uid,String sid) {
		super.doDelete(new String[]{ QuickeningDao.USERID,QuickeningDao.QID}, new String[]{ uid,sid});
	}
}

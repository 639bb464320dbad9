/*
 * Keeps a local record of images that have already been uploaded, so later work can reuse their
 * server URL instead of uploading again. saveUploadPic2Db writes a row per uploaded file.
 * findUploadedImgByPath and findImgPathByHash look rows up by content hash, one returning the URL
 * and the other the local path. queryUploadedImgForFailedBatch collects the uploaded images whose
 * pic_time falls inside a batch's start and end times. Each call opens and closes the shared
 * database on its own.
 */
package com.lanravo.record.analy.img;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.db.BaseDbManager;
import com.lanravo.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.ToolString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalAnalyImgUpDBManager extends BaseDbManager {
	private String tbName = "tbAnalyUploadPic";
	private String uid = null;

	public LocalAnalyImgUpDBManager(Context context) {
		super(context);
		uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
	}

	/**
	 * 将已经上传到服务器的图片信息保存至本地数据库
	 */
	public void saveUploadPic2Db(LocalPhoto photo) {
		if (photo == null) {
			return;
		}
		String imgLocalPath = photo.path;
		// The hash is the lookup key and the path is returned by findImgPathByHash, so a row
		// without both is useless and is not written.
		if (ToolString.isEmpty(photo.file_hash) || ToolString.isEmpty(imgLocalPath)) {
			return;
		}

		openDataBase();
		ContentValues values = null;
		try{
		if (ToolString.isEmpty(uid)) {
			uid = AppManagerWrapper.getInstance().getAppManger().getUid(AppManagerWrapper.getInstance().getmApplication());
		}
		values = new ContentValues();
		Logcat.dLog("uid = " + uid + " Url = " + photo.pic_url);
		values.put("uid", uid);
		values.put("filehash", photo.file_hash);
		values.put("imgUrl", photo.pic_url);
		values.put("imgLocalPath", imgLocalPath);
		values.put("lat", photo.lat);
		values.put("lng", photo.lng);
		// pic_time holds photo.taken_time. queryUploadedImgForFailedBatch compares it against batch
		// start and end times, so it must use the same unit.
		values.put("pic_time", photo.taken_time);
		mDatabase.insert(tbName, null, values);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeDataBase();
		}	
	}

	/**
	 * 传入文件的本地路径,在表里面查询有没有该文件对应的hash(返回文件hash,imgUrl)
	 * 
	 * @return 数组的第一个元素是上传到服务器后的图片的URL,第二个元素是文件对应hash
	 */
	public String[] findUploadedImgByPath(String filePath, String hash) {
		Cursor cursor = null;
		String[] result = null;
		try {
			// The file must exist on disk, because its hash may be computed from its contents
			// below.
			if (StringUtils.isEmpty(filePath)) {
				return null;
			} else {
				File f = new File(filePath);
				if (!f.exists()) {
					return null;
				}
			}
			if (ToolString.isEmpty(hash)) {
				// When the caller passes no hash, it is computed as an MD5 of the file, matching
				// the filehash values stored by saveUploadPic2Db.
				hash = BaseTools.getFileHashByMD5(filePath);
			}
			openDataBase();
			// Matches on filehash alone, with no uid filter, so a row saved under any user can be
			// returned.
			cursor = mDatabase.query(tbName, new String[] { "filehash", "imgUrl" }, "filehash=?", new String[] { hash }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// The array is created once rows exist. If every row has an empty imgUrl, the
				// caller gets an array of two nulls, not null.
				result = new String[2];
				String imgUrl = null;
				// Rows with an empty URL are skipped, and the first row with a URL wins. For
				// example, rows "", "u1", "u2" give result {"u1", hash}.
				while (cursor.moveToNext()) {
					imgUrl = cursor.getString(1);
					if (StringUtils.isEmpty(imgUrl)) {
						continue;
					} else {
						result[0] = imgUrl;
						result[1] = hash;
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
			closeDataBase();
		}
		return result;
	}

	/**
	 * 传入文件HASH,查询出对应的本地文件PATH
	 */
	public String findImgPathByHash(String fileHash) {
		String imgLocalPath = null;
		Cursor cursor = null;
		try {
			if (ToolString.isEmpty(fileHash)) {
				return null;
			}

			openDataBase();
			cursor = mDatabase.query(tbName, new String[] { "imgLocalPath" }, "filehash=?", new String[] { fileHash }, null, null, null);
			if (cursor != null) {
				// If every matching row has an empty path, the loop ends holding the last empty
				// value read.
				while (cursor.moveToNext()) {
					imgLocalPath = cursor.getString(0);
					if (StringUtils.isEmpty(imgLocalPath)) {
						continue;
					} else {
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
			closeDataBase();
		}
		return imgLocalPath;
	}

	/**
	 * 查询上次失败的批次时间范围内已经上传至服务器的图片信息
	 * 
	 * @param startTime
	 *            批次的开始时间
	 * @param endTime
	 *            批次的结束时间
	 * @return 服务器上的图片信息
	 */
	public List<LocalPhoto> queryUploadedImgForFailedBatch(long startTime, long endTime) {
		// Rejects non-positive times and any range where start is not before end. For example,
		// start 100 and end 100 returns null.
		if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
			// Nothing was opened yet, so this only closes the database.
			closeDataBase();
			return null;
		}
		Cursor cursor = null;
		List<LocalPhoto> list = null;
		try {
			openDataBase();
			// Both bounds are inclusive. A photo whose pic_time equals startTime or endTime is
			// included.
			cursor = mDatabase.query(tbName, new String[] { "imgUrl", "filehash", "pic_time", "lat", "lng" }, "pic_time>=? and pic_time<=?", new String[] {
					startTime + "", endTime + "" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				String imgUrl = null;
				// The list exists once the query returns any rows. It stays empty, not null, when
				// every row lacks an imgUrl.
				list = new ArrayList<LocalPhoto>();
				while (cursor.moveToNext()) {
					imgUrl = cursor.getString(0);
					Logcat.dLog("url = " + imgUrl);
					// Rows without a server URL are left out, so each returned photo can be reused
					// without a new upload.
					if (StringUtils.isEmpty(imgUrl)) {
						continue;
					} else {
						LocalPhoto photo = new LocalPhoto();
						photo.pic_url = imgUrl;
						photo.file_hash = cursor.getString(1);
						photo.taken_time = cursor.getLong(2);
						photo.lat = cursor.getFloat(3);
						photo.lng = cursor.getFloat(4);
						list.add(photo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDataBase();
		}
		return list;
	}
}

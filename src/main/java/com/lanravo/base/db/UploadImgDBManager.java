/*
 * Keeps a record of uploaded images in the tbUploadPicNew table, keyed by the MD5 hash of the
 * image file. saveUploadPic2Db inserts one row per call. findUploadedImgByPath finds a row by a
 * given hash, or by hashing the file at a path, and returns its data wrapped in a JSON string.
 * Both methods call openDataBase before using mDatabase and closeDataBase in a finally block.
 */
package com.lanravo.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.ToolString;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgDBManager extends BaseDbManager {
	private String tbName = "tbUploadPicNew";

	public UploadImgDBManager(Context context) {
		super(context);
	}

	/**
	 * 根据路径或hash查找已上传图片的记录，picJson无效时删除该记录
	 */
	public String findUploadedImgByPath(String path, String fileHash) {
		// The method returns "" when nothing usable is found or input is missing, null after an
		// invalid record has been deleted, and otherwise the wrapped JSON built below.
		String picJson = "";
		Cursor mCursor = null;
		try {
			if (StringUtils.isEmpty(path) && StringUtils.isEmpty(fileHash)) {// 路径和hash都为null
				return "";
			}

			// A given hash wins over the path; only when it is empty is the file's MD5 computed,
			// and a missing file ends the lookup with "".
			if (ToolString.isEmpty(fileHash)) {
				// 查看路径是否有文件存在
				File f = new File(path);
				if (!f.exists()) {
					return "";
				} else {
					// 计算他的md5值
					fileHash = BaseTools.getFileHashByMD5(path);
				}
			}

			if (ToolString.isEmpty(fileHash)) {// 获取图片hash失败
				return "";
			}
			openDataBase();
			// The finally block runs on every return, including the early ones above, so the
			// cursor and database are closed on each path out.
			mCursor = mDatabase.query(
					tbName,
					new String[] { "filehash", "imgUrl", "picJson", "gifUrl",
							"isGif" }, "filehash=?", new String[] { fileHash },
					null, null, null);
			if (mCursor != null) {
				String imgUrl = null;
				String gifUrl = null;
				int isGif = 0;
				// Several rows can share a hash because each save inserts, so the first row with a
				// non-empty imgUrl is taken and the rest are ignored.
				while (mCursor.moveToNext()) {
					imgUrl = mCursor.getString(1);
					if (!StringUtils.isEmpty(imgUrl)) {
						picJson = mCursor.getString(2);
						gifUrl = mCursor.getString(3);
						isGif = mCursor.getInt(4);
						break;
					}
				}
				Logcat.dLog("picJson null ? " + !ToolString.isEmpty(picJson)
						+ "  imgUrl = " + imgUrl);
				if (!ToolString.isEmpty(picJson)) {
					try {
						// 判断picJson是不是 json格式
						JSONArray arr = new JSONArray(picJson);
						JSONObject o = arr.optJSONObject(0);
						if (o == null || o.optString("original") == null) {
							// 从数据库里面删除
							picJson = null;
							Logcat.dLog("===delete==="
									+ mDatabase.delete(tbName,
											"filehash = ? ",
											new String[] { fileHash }));
						} else {
							// Example: hash "abc", imgUrl "u", gifUrl null, isGif 0 and picJson
							// [{...}] give
							// {"filehash":"abc","imgUrl":"u","gifUrl":"null","isGif":"0","picJson":[{...}]}.
							// isGif is quoted, and a null gifUrl becomes the text null.
							picJson = "{\"filehash\":\"" + fileHash
									+ "\",\"imgUrl\":\"" + imgUrl
									+ "\",\"gifUrl\":\"" + gifUrl
									+ "\",\"isGif\":\"" + isGif
									+ "\",\"picJson\":" + picJson + "}";
						}
					} catch (JSONException e) {
						picJson = null;
						Logcat.dLog("===delete==="
								+ mDatabase.delete(tbName, "filehash = ? ",
										new String[] { fileHash }));
					}
				}
				Logcat.dLog(picJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			closeDataBase();
		}
		return picJson;
	}

	/**
	 * 保存到数据库
	 */
	public void saveUploadPic2Db(String fileHash, String imgUrl, String gifUrl,
			String picJson) {
		// gifUrl may be empty; it only decides isGif, 1 when non-empty, else 0.
		if (ToolString.isEmpty(fileHash) || ToolString.isEmpty(picJson)
				|| ToolString.isEmpty(imgUrl)) {
			return;
		}
		openDataBase(); // 打开数据库
		try {
			ContentValues values = new ContentValues();
			AppManagerWrapper mWrapper = AppManagerWrapper.getInstance();
			values.put("uid", mWrapper.getAppManger().getUid(
					mWrapper.getmApplication()));

			values.put("filehash", fileHash);
			values.put("imgUrl", imgUrl);
			values.put("gifUrl", gifUrl);
			values.put("isGif", ToolString.isEmpty(gifUrl) ? 0 : 1);
			values.put("picJson", picJson);
			// A plain insert: calling twice with the same hash leaves two rows, which the lookup
			// tolerates by taking the first usable one.
			mDatabase.insert(tbName, null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDataBase(); // 关闭数据库
		}

	}

}

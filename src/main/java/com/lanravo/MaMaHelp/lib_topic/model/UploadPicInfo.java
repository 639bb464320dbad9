/*
 * Describes an uploaded picture by its file hash, server address and size, and turns it into the
 * JSON sent with a post.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 已上传的话题图片（按文件 hash 记录服务端地址与尺寸）
 */
public class UploadPicInfo implements Serializable {
	public String filehash;
	public String original;
	public int width;
	public int height;
	public int size;

	/** 发帖时带给服务端的图片描述 json */
	public static String getJsonBean(UploadPicInfo info) {
		// A null info gives an empty string, the same result as a failed build.
		if (info == null) {
			return "";
		}
		try {
			// For example, width 640 and height 480 give "width":640 and "height":480 in the
			// object; org.json's put drops the key when original or filehash is null.
			JSONObject json = new JSONObject();
			json.put("original", info.original);
			json.put("width", info.width);
			json.put("height", info.height);
			json.put("size", info.size);
			json.put("filehash", info.filehash);
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

/*
 * Handles server-sent bottom tab icons: parses a JSON array into normal and selected picture
 * pairs, stores that list as JSON text in preferences, and downloads pictures into cache files
 * named by the MD5 of their URL. A static set of URLs in flight is shared by all callers, so a URL
 * is fetched by at most one task at a time.
 */
package com.lanravo.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanravo.base.BaseTools;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 服务器下发的底部tab图标：普通/选中两张图，下载到缓存目录
 */
public class MainTabIcon {

	private static final String PREF = "main_tab_icon";
	private static final Set<String> downloading = new HashSet<String>();

	public String tab_pic;
	public String tab_select_pic;

	/**
	 * Returns null for a null array; entries that are not objects are skipped, and missing keys
	 * become empty strings.
	 */
	public static List<MainTabIcon> paseJsonArray(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<MainTabIcon> list = new ArrayList<MainTabIcon>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			MainTabIcon icon = new MainTabIcon();
			icon.tab_pic = o.optString("tab_pic");
			icon.tab_select_pic = o.optString("tab_select_pic");
			list.add(icon);
		}
		return list;
	}

	/** 保存tab配置，null 时清除 */
	public static void saveDataToPreference(Context context, List<MainTabIcon> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (MainTabIcon icon : list) {
				try {
					JSONObject o = new JSONObject();
					o.put("tab_pic", icon.tab_pic);
					o.put("tab_select_pic", icon.tab_select_pic);
					array.put(o);
				} catch (Exception e) {
				}
			}
		}
		context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
				.putString("tab_list", list == null ? "" : array.toString()).commit();
	}

	public static File getCacheFile(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File dir = new File(context.getCacheDir(), "tab_icon");
		return new File(dir, MD5.md5(url));
	}

	/** 后台下载到缓存文件（先写临时文件，完成后改名） */
	public static void downloadImage(Context context, final String url) {
		final File target = getCacheFile(context, url);
		if (target == null) {
			return;
		}
		synchronized (downloading) {
			// add returns false when the URL is already downloading, so the duplicate request is
			// dropped.
			if (!downloading.add(url)) {
				return;
			}
		}
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				FileUtils.download(url, target);
				synchronized (downloading) {
					// Removing the URL after download returns lets a later call fetch it again.
					downloading.remove(url);
				}
			}
		});
	}
}

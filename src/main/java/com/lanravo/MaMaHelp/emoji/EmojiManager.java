/*
 * Fetches the magic emoji list on the given executor. The raw data array is stored as a JSON
 * string in the default SharedPreferences under magic_emoji_list. Failures and parse errors leave
 * any earlier stored copy in place.
 */
package com.lanravo.MaMaHelp.emoji;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 魔法表情列表：启动后从服务端取一次，保存在本地
 */
public class EmojiManager {

	private static final String KEY = "magic_emoji_list";

	public static void getEmojiInfo(final Context context, ExecutorService executorService) {
		String url = BaseDefine.host + "/tool-emoji/list";
		executorService.execute(new LmbRequestRunabel(context, 0, url, new LinkedHashMap<String, String>(), new LmbRequestCallBack() {
			@Override
			public void onStart(int requestId) {
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					// A value is stored only when ret reads as "0" and data is an array. optString
					// turns a numeric 0 into "0", so that form matches too.
					if ("0".equals(json.optString("ret")) && json.optJSONArray("data") != null) {
						// apply writes in the background, so the callback doesn't wait on disk.
						PreferenceManager.getDefaultSharedPreferences(context).edit()
								.putString(KEY, json.optJSONArray("data").toString()).apply();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
			}
		}));
	}
}

/*
 * Calls endpoints on the mall host. getRegion runs on the shared executor and caches the region
 * list as a JSON string under "area_string" in default SharedPreferences. The three account
 * methods build ordered form parameters and share post, which starts no thread of its own and lets
 * Gson turn the reply into a GeneralResult of the requested type. Any failure is logged and
 * returns null rather than throwing, so callers must check for null.
 */
package com.lanravo.mallLib.MaMaHelp.manager;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.MessageInfo;
import com.lanravo.net.CustomerHttpClient;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * 商城接口（mall_host）
 */
public class MallNetManager {

	/** 省市区数据，保存为默认配置中的 "area_string" */
	public static void getRegion() {
		// Runs off the caller's thread and uses the application context, so no Activity is held
		// while the request runs.
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				Context context = AppManagerWrapper.getInstance().getmApplication();
				try {
					String result = CustomerHttpClient.get(context, BaseDefine.mall_host + "/region/list");
					JSONObject json = new JSONObject(result);
					// Caches only when ret is "0" and data exists; otherwise the previously stored
					// area_string is left as it was.
					if ("0".equals(json.optString("ret")) && json.opt("data") != null) {
						PreferenceManager.getDefaultSharedPreferences(context).edit()
								.putString("area_string", json.opt("data").toString()).apply();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 通过邮箱找回密码 */
	public static GeneralResult<String> emailGetPassword(Context context, String email, String password) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
		// build GeneralResult<String> and not a raw map.
		return post(context, "/user/findpwd/email", params, new TypeToken<GeneralResult<String>>() {}.getType());
	}

	/** 通过手机验证码找回密码 */
	public static GeneralResult<String> phoneGetPassword(Context context, String mobile, String verify, String password) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify", verify);
		params.put("password", password);
		return post(context, "/user/findpwd/mobile", params, new TypeToken<GeneralResult<String>>() {}.getType());
	}

	/** 获取短信验证码，type 为用途 */
	public static GeneralResult<MessageInfo> geVerCode(Context context, String mobile, String type) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		return post(context, "/user/sendcode", params, new TypeToken<GeneralResult<MessageInfo>>() {}.getType());
	}

	/**
	 * A null body or any exception, malformed JSON included, returns null, so callers cannot tell
	 * the two apart.
	 */
	private static <T> GeneralResult<T> post(Context context, String path, LinkedHashMap<String, String> params, Type type) {
		try {
			String result = CustomerHttpClient.post(context, BaseDefine.mall_host + path, params);
			if (result == null) {
				return null;
			}
			return new Gson().fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

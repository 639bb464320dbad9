/*
 * Static helpers that turn server JSON text into LmbRequestResult wrappers or plain objects. They
 * read ret, msg and timestamp with org.json and hand the data part to one shared Gson instance.
 * Most methods print and swallow exceptions, so callers get a partly filled result, an empty list
 * or null instead of an exception. parseReqRetData instead marks a failure by setting ret to "-1"
 * and can show a toast.
 */
package com.lanravo.gson;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析
 */
public class GsonDealWith {
	/**
	 * Shared by every method; a Gson instance is thread-safe, so one static copy can serve
	 * concurrent callers.
	 */
	private static Gson gson = new Gson();

	/**
	 * Always returns a non-null wrapper. Data stays null when the input is empty, when data is
	 * missing or empty, or when parsing fails; a failure leaves any fields already read with their
	 * values.
	 */
	public static <T> LmbRequestResult<T> parseLmbResult(String result, Class<T> cls) {
		LmbRequestResult<T> lmbResult = new LmbRequestResult<T>();
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject retJsonObject = new JSONObject(result);
				lmbResult.msg = retJsonObject.optString("msg");
				lmbResult.ret = retJsonObject.optString("ret");
				lmbResult.timestamp = retJsonObject.optString("timestamp");
				// optString turns a nested object or array into its JSON text, so Gson can parse
				// it again into cls.
				String dataResult = retJsonObject.optString("data");
				if (!StringUtils.isEmpty(dataResult)) {
					lmbResult.data = gson.fromJson(dataResult, cls);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lmbResult;
	}
	
	/**
	 * Same as parseLmbResult, but data must be a JSON array. Data stays null when the field is
	 * absent or is not an array. If an element fails mid-loop, the list keeps the elements
	 * converted before it.
	 */
	public static <T> LmbRequestResult<List<T>> parseListResult(String result, Class<T> cls) {
		LmbRequestResult<List<T>> lmbResult = new LmbRequestResult<List<T>>();
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject retJsonObject = new JSONObject(result);
				lmbResult.msg = retJsonObject.optString("msg");
				lmbResult.ret = retJsonObject.optString("ret");
				lmbResult.timestamp = retJsonObject.optString("timestamp");
				JSONArray dataResult = retJsonObject.optJSONArray("data");
				if (dataResult != null) {
					lmbResult.data = new ArrayList<T>();
					for(int i=0;i<dataResult.length();i++){
						Object o = dataResult.get(i);
						// Each element is turned back into text and passed to Gson on its own.
						T t = gson.fromJson(o.toString(), cls);
						lmbResult.data.add(t);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lmbResult;
	}

	/**
	 * Keeps data as the raw optString text, which is empty when the field is missing.
	 */
	public static LmbRequestResult<String> parseLmbResult(String result) {
		LmbRequestResult<String> lmbResult = new LmbRequestResult<String>();
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject retJsonObject = new JSONObject(result);
				lmbResult.msg = retJsonObject.optString("msg");
				lmbResult.ret = retJsonObject.optString("ret");
				lmbResult.timestamp = retJsonObject.optString("timestamp");
				lmbResult.data = retJsonObject.optString("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lmbResult;
	}

	/**
	 * Skips the wrapper and returns only the converted data, or null for empty input, missing data
	 * or any parse error.
	 */
	public static <T> T parseLmbResultData(String result, Class<T> cls) {
		T t = null;
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject retJsonObject = new JSONObject(result);
				String dataResult = retJsonObject.optString("data");
				if (!StringUtils.isEmpty(dataResult)) {
					t = gson.fromJson(dataResult, cls);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * Gson converts the whole string directly; the result is null for empty input or on failure.
	 */
	public static <T> T parseStringData(String str, Class<T> cls) {
		T t = null;
		try {
			if (!StringUtils.isEmpty(str)) {
				t = gson.fromJson(str, cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Expects a top-level JSON array and never returns null. The list is empty for empty input and
	 * partial if an element fails.
	 */
	public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
		ArrayList<T> list = new ArrayList<T>();
		if (StringUtils.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(gson.fromJson(array.get(i).toString(), cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 取gson对象里的字符串字段，没有或不是基本类型时返回默认值 */
	public static String optString(JsonObject obj, String key, String def) {
		try {
			// A null object, a missing key, JSON null, an array or an object all fall back to def.
			// A number or boolean comes back as its text, e.g. 3 becomes "3".
			if (obj != null && obj.has(key) && obj.get(key).isJsonPrimitive()) {
				return obj.get(key).getAsString();
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * 解析接口返回的 ret、msg、timestamp，data 为原样的 JSONObject/JSONArray/字符串。
	 * showNetError 为 true 时，空响应或无法解析时提示网络错误（ret 置为 "-1"）
	 */
	public static LmbRequestResult<Object> parseReqRetData(Context context, String result, boolean showNetError) {
		LmbRequestResult<Object> r = new LmbRequestResult<Object>();
		try {
			JSONObject obj = new JSONObject(result);
			r.ret = obj.optString("ret");
			r.msg = obj.optString("msg");
			r.timestamp = obj.optString("timestamp");
			// opt keeps the value's own type, so data may be a JSONObject, a JSONArray, a String,
			// a number or a Boolean.
			Object data = obj.opt("data");
			r.data = data == JSONObject.NULL ? null : data;
		} catch (Exception e) {
			r.ret = "-1";
			r.msg = "网络不给力，请稍后再试";
			// The toast needs a context; without one, the failure shows only through ret and msg.
			if (showNetError && context != null) {
				Toast.makeText(context, r.msg, Toast.LENGTH_SHORT).show();
			}
		}
		return r;
	}
}

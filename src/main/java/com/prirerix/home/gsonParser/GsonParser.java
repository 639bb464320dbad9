/*
 * Wraps Gson to decode {ret, msg, timestamp, data} responses. The class-based parseLmbResult
 * decodes here and falls back to an empty envelope; the string, list and class-based
 * parseStringData overloads delegate to GsonDealWith, and the Type-based parseStringData returns
 * null on failure.
 */
package com.prirerix.home.gsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.gson.ResponseResult;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口返回的 JSON 解析（{ret, msg, timestamp, data}）。
 */
public class GsonParser {

	private static final Gson gson = new Gson();

	/**
	 * 解析整个返回。cls 为 ResponseResult/LmbRequestResult 时直接解析成它；否则解析成
	 * LmbRequestResult，其 data 为 cls。解析失败返回字段为空的对象。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseLmbResult(String result, Class<?> cls) {
		// True only for the two envelope classes; any other cls, such as a bean class, is treated
		// as the type of data.
		boolean whole = cls == ResponseResult.class || cls == LmbRequestResult.class;
		try {
			Object o = whole ? gson.fromJson(result, cls)
					: gson.fromJson(result, TypeToken.getParameterized(LmbRequestResult.class, cls).getType());
			if (o != null) {
				return (T) o;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on an exception or a null result (Gson returns null for empty input); the
		// fallback is a ResponseResult only when cls is ResponseResult, otherwise an
		// LmbRequestResult.
		return (T) (cls == ResponseResult.class ? new ResponseResult<Object>() : new LmbRequestResult<Object>());
	}

	/** data 保持原始字符串 */
	public static LmbRequestResult<String> parseLmbResult(String result) {
		return GsonDealWith.parseLmbResult(result);
	}

	public static <T> LmbRequestResult<List<T>> parseListResult(String result, Class<T> cls) {
		return GsonDealWith.parseListResult(result, cls);
	}

	public static <T> T parseStringData(String str, Class<T> cls) {
		return GsonDealWith.parseStringData(str, cls);
	}

	/**
	 * Errors are caught and logged here, and null is returned for them.
	 */
	public static Object parseStringData(String str, Type type) {
		try {
			return gson.fromJson(str, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

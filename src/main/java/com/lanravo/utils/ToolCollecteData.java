package com.lanravo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;

/**
 * 行为统计：事件号 + 值（"a|b|c|d|e"），发往 /preg/statistics/report
 */
public class ToolCollecteData {

	public static void collectStringData(Context context, String code) {
		collectStringData(context, code, "");
	}

	public static void collectStringData(Context context, String code, String value) {
		send(context, code, value, "string");
	}

	public static void collectNumberData(Context context, String code, String value) {
		send(context, code, value, "number");
	}

	private static void send(Context context, String code, String value, String dataType) {
		if (context == null || TextUtils.isEmpty(code)) {
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("log_type", code);
		params.put("ext_data", value == null ? "" : value);
		params.put("data_type", dataType);
		try {
			BaseTools.getExecutorService().execute(new LmbRequestRunabel(context, 0, BaseDefine.host + "/preg/statistics/report", LmbRequestRunabel.POST, params, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

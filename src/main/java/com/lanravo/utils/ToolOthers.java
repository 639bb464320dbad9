package com.lanravo.utils;

import com.lanravo.base.BaseTools;
import com.lanravo.gson.LmbRequestResult;

/**
 * 其他工具
 */
public class ToolOthers {

	public static <T> LmbRequestResult<T> getJsonResult(String json, Class<T> cls) {
		return BaseTools.getJsonResult(json, cls);
	}

	public static int inParseInt(String s) {
		return BaseTools.inParseInt(s);
	}
}

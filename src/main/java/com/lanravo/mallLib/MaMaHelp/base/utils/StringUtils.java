/*
 * Null-tolerant string helpers shared across modules; isNull also treats the text "null", in any
 * letter case and with surrounding blanks, as empty.
 */
package com.lanravo.mallLib.MaMaHelp.base.utils;

/**
 * 字符串工具（MaMaHelp、home、base 各处共用）
 */
public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** null、空串、全空白或服务端返回的 "null" */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean contains(String str, String search) {
		return str != null && search != null && str.contains(search);
	}

	/** 转整数，失败返回默认值 */
	public static int toInt(String str, int defValue) {
		try {
			// A null str throws and returns defValue. For example, " 12 " gives 12, and "1.5"
			// gives defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 服务端的 null 转成空串 */
	public static String replaceNULLToStr(String str) {
		return isNull(str) ? "" : str;
	}

	/** 图片所在目录：完整路径去掉文件名 */
	public static String getBucketPath(String data, String displayName) {
		if (data == null) {
			return "";
		}
		// For example, data "/sd/DCIM/a.jpg" with name "a.jpg" gives "/sd/DCIM/".
		if (displayName != null && data.endsWith(displayName)) {
			return data.substring(0, data.length() - displayName.length());
		}
		int i = data.lastIndexOf('/');
		// Otherwise cuts after the last slash; with no slash, data is returned unchanged.
		return i >= 0 ? data.substring(0, i + 1) : data;
	}
}

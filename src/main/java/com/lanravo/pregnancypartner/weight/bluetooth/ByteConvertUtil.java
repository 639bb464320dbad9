package com.lanravo.pregnancypartner.weight.bluetooth;

import com.lanravo.utils.MD5;

/**
 * 字节数组转换
 */
public class ByteConvertUtil {

	/**
	 * 转为大写十六进制字符串，每字节两位，如 {0x80, 0x0F} 为 "800F"；null 或空数组返回 null
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length == 0) {
			return null;
		}
		return MD5.toHex(src).toUpperCase();
	}
}

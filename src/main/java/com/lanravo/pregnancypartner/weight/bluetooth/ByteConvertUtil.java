package com.lanravo.pregnancypartner.weight.bluetooth;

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
		StringBuilder sb = new StringBuilder(src.length * 2);
		for (byte b : src) {
			String hex = Integer.toHexString(b & 0xFF).toUpperCase();
			if (hex.length() < 2) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}

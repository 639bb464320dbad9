package com.lanravo.utils;

import java.security.MessageDigest;

/**
 * md5，小写十六进制
 */
public class MD5 {

	public static String md5(String string) {
		if (string == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(string.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	public static String toHex(byte[] hash) {
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10) {
				hex.append('0');
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}

package com.lanravo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class ToolDate {

	public static String getDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 秒时间戳格式化 */
	public static String timeStampFormatDate(String pattern, long second) {
		return getDate(second * 1000L, pattern);
	}

	public static boolean isTheSameDate(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/** 毫秒 → HH:mm:ss（不足一小时为 mm:ss） */
	public static String stringForTime(long timeMs) {
		long totalSeconds = Math.max(timeMs, 0) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
	}

	/** 毫秒 → mm:ss（分钟可超过60） */
	public static String stringForTime2(long timeMs) {
		long totalSeconds = Math.max(timeMs, 0) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
}

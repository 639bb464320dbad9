/*
 * Converts between timestamp strings in seconds and formatted dates, and finds the pregnancy week
 * and day of a chosen date. Parsing uses Locale.CHINA. Failures return "" or a marker value rather
 * than throwing.
 */
package com.lanravo.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期转换（时间戳为秒）
 */
public class DateUtil {

	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	/** 秒时间戳字符串 → 日期字符串 */
	public static String timeStampToString(String pattern, String second) {
		try {
			// Any failure, including null or non-numeric input, returns "".
			return ToolDate.timeStampFormatDate(pattern, Long.parseLong(second.trim()));
		} catch (Exception e) {
			return "";
		}
	}

	/** 日期字符串 → 秒时间戳字符串 */
	public static String stringToTimeStamp(String pattern, String date) {
		try {
			// The milliseconds are divided down to whole seconds, dropping any fraction.
			return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getStringDate(String pattern) {
		return ToolDate.getDate(System.currentTimeMillis(), pattern);
	}

	/**
	 * 所选日期是怀孕第几周第几天
	 * @param startMs 怀孕开始时间（毫秒）
	 * @return {周, 天, 所选日期毫秒}；第三项 -1 表示早于怀孕开始，-2 表示晚于今天
	 */
	public static long[] computeWeek(String date, String pattern, long startMs) {
		long[] r = new long[3];
		try {
			long chosen = new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
			// Dates up to one day before startMs are still accepted; they clamp to week 0, day 0
			// below.
			if (chosen < startMs - DAY_MS + 1) {
				r[2] = -1;
				return r;
			}
			if (chosen > System.currentTimeMillis()) {
				r[2] = -2;
				return r;
			}
			// Example: 17 days after the start gives {2, 3, chosen}.
			long days = Math.max(0, (chosen - startMs) / DAY_MS);
			r[0] = days / 7;
			r[1] = days % 7;
			r[2] = chosen;
		} catch (Exception e) {
			// A parse failure is reported as -1, the same as a date that is too early.
			r[2] = -1;
		}
		return r;
	}
}

/*
 * Shared fetal-movement durations and a running check. One session is 3,600,000 ms, split into 12
 * parts of 300,000 ms (5 minutes). Both values are non-final, and SpliteTime is computed once at
 * class load, so assigning TotalTime later leaves it unchanged.
 */
package com.prirerix.home.FetalMovement;

import android.content.Context;

import com.prirerix.home.utils.PreferenceUtil;

/**
 * 胎动计数的时长设置与运行状态。
 */
public class FetalMovementUtils {

	/** 一次计数的总时长（毫秒） */
	public static long TotalTime = 60 * 60 * 1000;
	/** 每一段的时长（毫秒） */
	public static long SpliteTime = TotalTime / 12;

	/** QuickeningService 每秒写入已计时秒数，结束时清零 */
	public static boolean isCounterRunning(Context context) {
		// Any positive stored "qk_service_reclen" counts as running; a missing key reads as 0.
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		return pu.getInt("qk_service_reclen", 0) > 0;
	}
}

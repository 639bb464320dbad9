package com.prirerix.home.main.common;

/**
 * 首页数据在内存里的缓存（本次进程内有效）。
 */
public class CommonCache {
	/** 刚注册的新用户 */
	public static boolean isNewUser = false;
	/** 产后恢复期 */
	public static boolean isPostpartumRecovery = false;
	/** 当前孕周 */
	public static String fetusWeeks = "";
	/** 宝宝周数 */
	public static String babyWeeks = "";
	/** 今天是否已称重 */
	public static boolean isWeightToday = false;
	/** 首页动画已播放次数 */
	public static int animNum = 0;
}

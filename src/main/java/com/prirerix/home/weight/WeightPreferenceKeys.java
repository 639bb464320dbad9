package com.prirerix.home.weight;

/**
 * 孕期首页用到的体重相关配置键：体重页的键（沿用 com.lanravo.pregnancypartner.weight.WeightPreferenceKeys）
 * 加上首页自己的键。
 */
public class WeightPreferenceKeys extends com.lanravo.pregnancypartner.weight.WeightPreferenceKeys {

	/** 首页上次刷新的时间（毫秒） */
	public static String Preg_Main_refresh = "Preg_Main_refresh";
	/** 体重功能的 AB 测试分组 */
	public static String PP_AB_Test = "PP_AB_Test";
	/** 首页是否显示孕期/宝宝切换按钮 */
	public static String PP_Show_Switch_btn = "PP_Show_Switch_btn";
}

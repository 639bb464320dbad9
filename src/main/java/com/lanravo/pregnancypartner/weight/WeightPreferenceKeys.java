package com.lanravo.pregnancypartner.weight;

/**
 * Preference keys for the weight screens. The stored data is found by these string values, so
 * changing a value loses what was saved under the old one.
 */
public class WeightPreferenceKeys {

	public static String WeightEnteringtype = "Weight_Entering_type" ;//记录类型（准备记录第一次，还是追加或者修改）
	public static String WeightHaveRecord = "Weight_Have_Record" ;//是否记录日期 默认 0 没有记录  ；1已经有体重记录
	public static String WeightDay = "Weight_Day" ;//体重记录时间
	/**
	 * Read by the entering activity as a millisecond timestamp string.
	 */
	public static String Weight_Baby_Time= "Weight_Baby_Time" ;//孕期
	public static String Weight_Mother = "Weight_Mother" ;//体重;单位公斤
	public static String Weight_Recorde_Weight = "Weight_Recorde_Weight" ;//记录第一次的体重
	public static String Weight_Recorde_Heigh = "Weight_Recorde_Heigh" ;//记录第一次的身高
	public static String Weight_Guidance_First = "Weight_Guidance_First" ;//是否展示过第一个 箭头
	public static String Weight_Measure_Data = "Weight_Measure_Data" ;//记录测量数据
	public static String Weight_Measure_Type= "Weight_Measure_Type" ;//记录测量类型
	public static String Weight_Have_Baby_Week = "Weight_Have_Baby_Week" ;	//mainactivity 本地存储	孕期状态
	public static String Weight_Have_PopIcon = "Weight_Have_PopIcon" ;	//mainactivity 本地存储	进度条弹出
	public static String Preg_Main_refresh = "Preg_Main_refresh" ;//首页上次刷新的时间（毫秒）
	public static String PP_AB_Test = "PP_AB_Test" ;//体重功能的 AB 测试分组
	public static String PP_Show_Switch_btn = "PP_Show_Switch_btn" ;//首页是否显示孕期/宝宝切换按钮
}

/*
 * Gathers the pregnancy module's settings and flags as public static fields that other code reads
 * and overwrites directly; the host values are resolved through BaseDefine.setting, and the path
 * and id fields are fixed when the class is first initialized.
 */
package com.prirerix.home.base;

import android.graphics.Typeface;

import java.util.List;

/**
 * 孕期模块的常量与全局状态。服务器地址保持 *.example；运行时可用系统属性 lanravo.preg_host / lanravo.preg_mall_host 覆盖。
 */
public class PregDefine {

	/**
	 * Resolved once, when the class is initialized; a later change to the setting only takes
	 * effect if host is reassigned.
	 */
	public static String host = com.lanravo.base.BaseDefine.setting("preg_host", "http://open.pregapp.example");
	public static String mall_host = com.lanravo.base.BaseDefine.setting("preg_mall_host", "http://mall.app.example");

	/** 签到页地址前缀，App.onCreate 按 NetAddr 重新拼装 */
	public static String checkin_key = "http://m.app.example/checkin?t_skey=";

	public static String client_ver = "";
	public static String client_flag = "preg";
	/** 请求来源渠道 */
	public static String from = "";

	/**
	 * Evaluated at class initialization, so the first access to any PregDefine field fixes this
	 * path for the rest of the process.
	 */
	public static String SDCard = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String music_path_pregnancy = "/preg/music/pregnancy/";
	public static String music_path_birth = "/preg/music/birth/";

	public static String WX_APP_ID = "";
	public static String WX_APP_SECRET = "";
	public static String QQ_APP_ID = "";
	/**
	 * Copies QQ_APP_ID's value at class initialization; assigning QQ_APP_ID later does not change
	 * mAppid.
	 */
	public static String mAppid = QQ_APP_ID;

	/** 本次启动里签到弹窗是否已经出现过 */
	public static boolean isshow_signIn_dialog = false;
	/** 用户已加入的帮 id */
	public static List<String> bidList;

	public static Typeface WeightTypeface;
	public static Typeface Bertholdtypeface;
}

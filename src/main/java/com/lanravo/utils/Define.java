/*
 * Mutable static settings shared across the app: version and channel strings, hosts, storage paths
 * and loaded fonts. SDCard, and the paths built from it, are computed once when the class loads;
 * later changes to SDCard do not update fileName or sdcard_cache.
 */
package com.lanravo.utils;

import android.graphics.Typeface;

import com.lanravo.base.BaseDefine;

import java.util.List;

/**
 * 孕期伴侣的常量
 */
public class Define {

	/** 客户端版本，启动时用应用的versionName覆盖 */
	public static String client_ver = "8.0.0";
	/** 渠道 */
	public static String market = "lmbang";

	/**
	 * Copied from BaseDefine when the class loads; later changes there are not reflected here, and
	 * the same holds for emoji_prefix.
	 */
	public static String mall_host = BaseDefine.mall_host;

	/** 拍照保存的临时文件 */
	public static String SDCard = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String fileName = SDCard + "/lmbang/camera_temp.jpg";
	public static String sdcard_cache = SDCard + "/lmbang/cache/";
	/** 下载的胎教音乐，相对外部存储 */
	public static String music_path = "/lmbang/music/";
	/** 表情缓存目录，相对数据目录 */
	public static String emoji_path = "/emoji/";
	/** 表情图片地址前缀 */
	public static String emoji_prefix = BaseDefine.host + "/static/emoji/";

	/** 体重等数字字体，加载失败时为null（用系统字体） */
	public static Typeface WeightTypeface;
	public static Typeface Bertholdtypeface;

	/** 已加入的帮 */
	public static List<String> bidList;
}

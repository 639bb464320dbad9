/*
 * Static helpers for the pregnancy home. Some pass straight through to Tools or BaseTools, others
 * read or write the loginUser_* keys through PreferenceUtil, and the rest handle time, toasts,
 * image download and store rating. setType and getType share the loginUser_bbtype key, and
 * localType converts server codes to local ones before saving.
 */
package com.prirerix.home.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanravo.base.BaseTools;
import com.lanravo.utils.Tools;
import com.prirerix.home.main.common.CommonCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 孕期首页用到的工具方法；用户信息来自登录时写入的 loginUser_* 配置。
 */
public class PregHomeTools {

	public static boolean isStateOfPregnancy(Context context) {
		return Tools.isStateOfPregnancy(context);
	}

	public static void collectSDkStringData(Context context, String code, List<String> values) {
		Tools.collectSDkStringData(context, code, values);
	}

	public static HashMap<String, String> getUserInfoForUM(Context context) {
		return Tools.getUserInfoForUM(context);
	}

	public static void setAuthBackground(ImageView iv, String auth) {
		Tools.setAuthBackground(iv, auth);
	}

	public static String getUid(Context context) {
		return PreferenceUtil.getInstance(context).getString("loginUser_uid", "");
	}

	public static String getFace(Context context) {
		return PreferenceUtil.getInstance(context).getString("loginUser_face", "");
	}

	public static String getNickname(Context context) {
		return PreferenceUtil.getInstance(context).getString("loginUser_nickname", "");
	}

	/** bbType 是接口的值（2 怀孕，1 有宝宝，3/4/0）；存成登录时的本地值（LoginAct2：1 怀孕，2 有宝宝，0，3，9） */
	public static void setType(Context context, String bbType) {
		PreferenceUtil.getInstance(context).saveString("loginUser_bbtype", localType(bbType));
	}

	/** 服务器的 bbtype 换成本地的编码（本地 1 = 怀孕中） */
	public static String localType(String bbType) {
		// Example: server "2" sits at index 1 in "12340", so the result is "1", and "0" maps to
		// "9". A null, empty, multi-character or unknown value fails the lookup and is returned
		// unchanged, so a null is saved as null.
		int i = "12340".indexOf(bbType == null || bbType.length() != 1 ? "-" : bbType);
		return i < 0 ? bbType : "21039".substring(i, i + 1);
	}

	public static String getType(Context context) {
		return PreferenceUtil.getInstance(context).getString("loginUser_bbtype", "");
	}

	public static boolean isEmpty(String str) {
		return Tools.isEmpty(str);
	}

	public static boolean isListEmpty(List<?> list) {
		return BaseTools.isListEmpty(list);
	}

	public static int dip2px(Context context, float dpValue) {
		return Tools.dip2px(context, dpValue);
	}

	public static Point getScreenSize(Context context) {
		return Tools.getScreenSize(context);
	}

	public static boolean isWeixinInstalled(Context context) {
		return Tools.isInstallAppByPackageName(context, "com.tencent.mm");
	}

	/** 退出登录时清除本地缓存的用户资料 */
	public static void clearAllinfo(Context context) {
		// Blanks five profile keys with empty strings rather than removing them, so the getters
		// return "" instead of their defaults. It also resets three CommonCache fields.
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		pu.saveString("loginUser_nickname", "");
		pu.saveString("loginUser_signature", "");
		pu.saveString("loginUser_bbid", "");
		pu.saveString("loginUser_email", "");
		pu.saveString("loginUser_province", "");
		CommonCache.isNewUser = false;
		CommonCache.fetusWeeks = "";
		CommonCache.babyWeeks = "";
	}

	public static void showIToast(Context context, String text) {
		// Does nothing when the context is null or the text is empty.
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** 今天 24:00 的时间戳（毫秒） */
	public static long getCurrentDayWith24Time() {
		Calendar c = Calendar.getInstance();
		// Hour 24 is out of range, and the lenient Calendar rolls it to 00:00 of the next day. The
		// result is therefore midnight at the end of today in the default time zone.
		c.set(Calendar.HOUR_OF_DAY, 24);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 秒级时间戳 → 刚刚 / n分钟前 / n小时前 / n天前 / 日期 */
	public static String getStandardTime(long timestamp) {
		return Tools.getDiffByTimeStampString(timestamp);
	}

	/** 下载网络图片为 Bitmap（调用方在子线程） */
	public static Bitmap parseBitmap(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return null;
		}
		try {
			// Both timeouts are 10 seconds. Any failure, including a call on the main thread, a
			// bad URL or data that cannot be decoded, yields null.
			HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bm;
		} catch (Exception e) {
			return null;
		}
	}

	/** 打开应用市场给本应用评分 */
	public static void appraiseApp2AppStroe(Context context) {
		try {
			// The new-task flag lets a non-Activity context start the store page; when no market
			// app is installed, a short toast is shown instead.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}

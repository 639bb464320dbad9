/*
 * Routes a tool tap: an optional tips toast comes first, then a native screen chosen by typeId. If
 * the type is not native, it opens the web url, else the download url, else shows a mini-program
 * or unavailable message. The second jump overload only reorders its arguments into the first.
 */
package com.prirerix.home.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.pregnancypartner.WebViewAct;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.IPregManager;

/**
 * 工具入口的跳转：原生工具（typeId）打开应用内的页面；其余带链接的工具打开网页；小程序、需下载的工具给出提示。
 * typeId 的编号同里程碑弹窗（MilesPostDialog）的类型：6 体重、12 宫缩、15 胎动、18 能不能吃、21 产检表；
 * 22 疫苗、23 胎教、24 周备忘、30 宝宝成长数据。
 */
public class PregToolsJump {

	/**
	 * @param typeId   工具类型
	 * @param url      工具网页
	 * @param downurl  需另行下载时的下载地址
	 * @param babyInfo 需要带宝宝信息时非空
	 * @param miniappid 微信小程序 id
	 * @param tips     打开前的提示
	 * @param name     工具名
	 * @param from     入口来源
	 */
	public static void jump(Context context, int typeId, String url, String downurl, Object babyInfo, String miniappid,
			String tips, String name, int from) {
		if (!TextUtils.isEmpty(tips)) {
			Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		}
		// Native types win even when a url is present.
		if (jumpNative(context, typeId)) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			String target = url;
			// babyInfo counts as absent when it is null or its string form is "" or "0". Otherwise
			// bbid, bbtype and bbbirthday from the stored profile are appended, joined with & when
			// the url already contains a ?.
			if (babyInfo != null && !"".equals(String.valueOf(babyInfo)) && !"0".equals(String.valueOf(babyInfo))) {
				PreferenceUtil pu = PreferenceUtil.getInstance(context);
				target += (url.contains("?") ? "&" : "?") + "bbid=" + pu.getString("loginUser_bbid", "")
						+ "&bbtype=" + pu.getString("loginUser_bbtype", "") + "&bbbirthday="
						+ pu.getString("loginUser_bbbirthday", "");
			}
			WebViewAct.startInstance(context, name, target);
		} else if (!TextUtils.isEmpty(downurl)) {
			// The download url opens in the same web screen, titled with the tool name.
			WebViewAct.startInstance(context, name, downurl);
		} else if (!TextUtils.isEmpty(miniappid)) {
			// Mini-program tools are not opened here; the toast names the tool when a name is
			// given.
			Toast.makeText(context, "请在微信小程序中使用" + (name == null ? "" : "“" + name + "”"), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "该工具暂不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 另一种入口参数顺序：小程序 id 在第 5 位，工具名在第 7 位，来源在第 8 位，最后是宝宝信息 */
	public static void jump(Context context, int typeId, String url, String downurl, String miniappid, String tips,
			String name, int from, String babyInfo) {
		// The String babyInfo is passed as the Object argument, so "0" or "" also means no baby
		// parameters.
		jump(context, typeId, url, downurl, babyInfo, miniappid, tips, name, from);
	}

	/** 原生工具：打开应用内页面并返回 true；不是原生工具时返回 false */
	private static boolean jumpNative(Context context, int typeId) {
		// Unlisted types, including 0, return false, so jump goes on to the links.
		switch (typeId) {
			case 6: // 体重
				AppManagerWrapper.getInstance().getAppManger().startWeightManagementActivity(context);
				return true;
			case 12: // 宫缩计时
				AppManagerWrapper.getInstance().getAppManger().startUterineContractionCounterActivity(context);
				return true;
			case 15: // 胎动
				IPregManager.appLauncher().startFetalMovement(context);
				return true;
			case 18: // 能不能吃
				IPregManager.appLauncher().startEatWhat(context);
				return true;
			case 21: // 产检表
				IPregManager.appLauncher().startPregCheckTimeList(context);
				return true;
			case 22: // 疫苗
				IPregManager.appLauncher().startVaccine(context);
				return true;
			case 23: // 胎教
				IPregManager.appLauncher().startPrenatalDucate(context);
				return true;
			case 24: // 周备忘
				IPregManager.appLauncher().startWeeklyTask(context);
				return true;
			case 30: // 宝宝成长数据
				FoundJumpUtils.startPPBabyGrowthMainActivity(context, 0);
				return true;
			default:
				return false;
		}
	}
}

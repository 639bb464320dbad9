package com.prirerix.home.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanravo.pregnancypartner.WebViewAct;

/**
 * 工具入口的跳转：带链接的工具打开网页；其余（小程序、需下载的工具）给出提示。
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
		if (!TextUtils.isEmpty(url)) {
			String target = url;
			if (babyInfo != null && !"".equals(String.valueOf(babyInfo)) && !"0".equals(String.valueOf(babyInfo))) {
				PreferenceUtil pu = PreferenceUtil.getInstance(context);
				target += (url.contains("?") ? "&" : "?") + "bbid=" + pu.getString("loginUser_bbid", "")
						+ "&bbtype=" + pu.getString("loginUser_bbtype", "") + "&bbbirthday="
						+ pu.getString("loginUser_bbbirthday", "");
			}
			WebViewAct.startInstance(context, name, target);
		} else if (!TextUtils.isEmpty(downurl)) {
			WebViewAct.startInstance(context, name, downurl);
		} else if (!TextUtils.isEmpty(miniappid)) {
			Toast.makeText(context, "请在微信小程序中使用" + (name == null ? "" : "“" + name + "”"), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "该工具暂不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 另一种入口参数顺序：工具名在第 7 位，来源在第 8 位，最后是附加参数 */
	public static void jump(Context context, int typeId, String url, String downurl, Object babyInfo, String miniappid,
			String name, int from, String extra) {
		jump(context, typeId, url, downurl, babyInfo, miniappid, "", name, from);
	}
}

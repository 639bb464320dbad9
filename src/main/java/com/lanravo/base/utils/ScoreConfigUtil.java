package com.lanravo.base.utils;

import android.content.Context;

/**
 * 操作后提示的文案（服务器没给提示时用）；可由配置接口写入 score_config 覆盖
 */
public class ScoreConfigUtil {

	private static String get(Context context, String key, String def) {
		if (context == null) {
			return def;
		}
		return context.getSharedPreferences("score_config", Context.MODE_PRIVATE).getString(key, def);
	}

	public static String getDoLike(Context context) {
		return get(context, "do_like", "点赞成功");
	}

	public static String getCancelLike(Context context) {
		return get(context, "cancel_like", "已取消点赞");
	}

	public static String getAddFav(Context context) {
		return get(context, "add_fav", "收藏成功");
	}

	public static String getCancelFav(Context context) {
		return get(context, "cancel_fav", "已取消收藏");
	}

	public static String getDelComment(Context context) {
		return get(context, "del_comment", "删除成功");
	}
}

/*
 * Supplies fixed Chinese prompt texts for like, unlike, favorite, unfavorite and comment deletion;
 * each method returns the same constant on every call.
 */
package com.lanravo.base.utils;

import android.content.Context;

/**
 * 操作后提示的文案（服务器没给提示时用）
 */
public class ScoreConfigUtil {

	public static String getDoLike(Context context) {
		return "点赞成功";
	}

	public static String getCancelLike(Context context) {
		return "已取消点赞";
	}

	public static String getAddFav(Context context) {
		return "收藏成功";
	}

	public static String getCancelFav(Context context) {
		return "已取消收藏";
	}

	public static String getDelComment(Context context) {
		return "删除成功";
	}
}

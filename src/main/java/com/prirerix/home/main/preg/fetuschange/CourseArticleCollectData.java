package com.prirerix.home.main.preg.fetuschange;

import android.content.Context;

import com.lanravo.utils.ToolCollecteData;

/**
 * 课程/文章点击的统计。
 */
public class CourseArticleCollectData {

	/**
	 * @param from      入口（12 学堂）
	 * @param type      1 单节，-1 课程
	 * @param id        单节或课程 id
	 * @param columnId  所在栏目
	 * @param vipStatus 课程的会员状态
	 */
	public static void courseCollectStringData(Context context, int from, int type, String id, String columnId,
			String vipStatus) {
		ToolCollecteData.collectStringData(context, "21571", from + "|" + type + "|" + id + "|" + columnId + "|"
				+ (vipStatus == null ? " " : vipStatus));
	}
}

/*
 * Static entry points that all forward to TopicDetailActivity.startTopicDetailAct.
 */
package com.lanravo.lib_topic.utils;

import android.content.Context;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

/**
 * 打开话题详情
 */
public class TopicUtils {

	public static void startTopicDetailAct(Context context, String tid, int from) {
		TopicDetailActivity.startTopicDetailAct(context, tid, from);
	}

	/** msgId 大于 0 时跳到该楼 */
	public static void startTopicDetailAct(Context context, String tid, int from, int msgId) {
		// Zero or negative msgId becomes 0. The target takes (tid, msgId, from), so the order
		// differs from this method's.
		TopicDetailActivity.startTopicDetailAct(context, tid, msgId > 0 ? msgId : 0, from);
	}

	/** from_ref 为来源页（统计），打开方式同上 */
	public static void startTopicDetailAct(Context context, String tid, int from, String from_ref) {
		// Ignores from_ref and forwards only tid and from.
		TopicDetailActivity.startTopicDetailAct(context, tid, from);
	}
}

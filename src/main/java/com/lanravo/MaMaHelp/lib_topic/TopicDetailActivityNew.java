package com.lanravo.MaMaHelp.lib_topic;

/**
 * 新版话题详情入口：即话题详情；isRefreshActiveWebView 为 true 时回到页面刷新活动网页
 */
public class TopicDetailActivityNew extends TopicDetailActivity {

	public static boolean isRefreshActiveWebView = false;
}

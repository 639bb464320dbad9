/*
 * One entry of the new home's hot content. paseHotTopicList parses the data with MainHotTopicBean
 * and wraps each headline in its own HotTopicBean. isTopicStart and isMoreHotTopic stay false on
 * these wrapped entries.
 */
package com.prirerix.home.main.newhome.entitys;

import com.prirerix.home.main.bean.MainHotTopicBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 新首页的热门内容：分区头（isTopicStart）、一条内容（dataList）或末尾"更多"（isMoreHotTopic）。
 */
public class HotTopicBean extends ColumnListBean {
	public MainHotTopicBean.DataListHeadLine dataList;
	public boolean isTopicStart;
	public boolean isMoreHotTopic;
	public String btn_name;
	public int is_last_page;
	public int is_show_more_btn;
	public String left_top_btn_name;

	/** 接口 data 里的条目逐条包成 HotTopicBean */
	public static List<HotTopicBean> paseHotTopicList(JSONObject data) {
		List<HotTopicBean> list = new ArrayList<>();
		// A parse that gives null or no data yields an empty list, never null.
		MainHotTopicBean bean = MainHotTopicBean.paseJsonData(data);
		if (bean != null && bean.data != null) {
			for (MainHotTopicBean.DataListHeadLine item : bean.data) {
				HotTopicBean hot = new HotTopicBean();
				// Only dataList is set; the column fields and button fields stay at their
				// defaults.
				hot.dataList = item;
				list.add(hot);
			}
		}
		return list;
	}
}

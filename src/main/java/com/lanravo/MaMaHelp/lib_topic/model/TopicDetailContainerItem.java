/*
 * Holds the data of a topic detail response, parsed by respData from the raw reply text. respData
 * checks ret, takes the data object, fills this class with Gson, then seeds each comment's
 * copyContent. isBangEmpty tells callers whether a usable circle came with the topic.
 */
package com.lanravo.MaMaHelp.lib_topic.model;

import com.google.gson.Gson;
import com.lanravo.MaMaHelp.base.model.TopicDetailCommentsItem;
import com.lanravo.MaMaHelp.base.model.TopicItem;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情接口的 data：主贴、圈子、回复列表及各推荐位
 */
public class TopicDetailContainerItem implements Serializable {
	public String uid;
	public int is_myself;
	public int isfav;
	public int is_can_comment;
	public int is_last_page;
	public int comment_count;
	public TopicItem topic;
	public TopicDetailBangItem bang;
	public List<TopicDetailCommentsItem> comment_list;
	public List<TopicDetailCommentsItem> quest_other_comment;
	public List<TopicDetailHelpSolutionItem> solved_comment;
	public List<TopicDetailTagItem> tags;
	public TopicDetailRecommendListItem recommend;
	public TopicDetailEditorRecommendListItem editor_recom_data;
	public TopicDetailADItem ad_info;
	/**
	 * Activity here is the nested class below, not android.app.Activity.
	 */
	public Activity activity;

	/** 话题里的活动网页 */
	public static class Activity implements Serializable {
		public String activity_link;
	}

	public boolean isBangEmpty() {
		// For example, a bang whose bid is "" counts as empty, the same as a missing bang.
		return bang == null || bang.bid == null || bang.bid.length() == 0;
	}

	/** 解析接口返回；ret 不为 "0" 或解析失败返回 null */
	public static TopicDetailContainerItem respData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// optString turns a numeric ret of 0 into "0" as well, so both forms pass.
			if (!"0".equals(json.optString("ret"))) {
				return null;
			}
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				return null;
			}
			// Gson fills the fields by their JSON names from the data object only.
			TopicDetailContainerItem item = new Gson().fromJson(data.toString(), TopicDetailContainerItem.class);
			if (item != null && item.comment_list != null) {
				for (TopicDetailCommentsItem c : item.comment_list) {
					// Only comment_list is seeded; quest_other_comment keeps whatever Gson set.
					c.copyContent = c.content;
				}
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

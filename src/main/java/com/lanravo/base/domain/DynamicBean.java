/*
 * Parses one feed entry ("dynamic") from JSON into a flat, Serializable DynamicBean, with small
 * nested types for pictures, author, live-anchor, expert, marketing and tag data. paseJsonData
 * reads common fields for every entry and video-related fields only when dtype is 12. It then
 * fills picture and URL lists, identify and extents items, a recursively parsed forwarded entry,
 * and live and expert info. paseJsonArr applies it to each array element and keeps only non-null
 * results. Fields the parser never touches, such as isRead, keep their defaults for the UI to
 * manage.
 */
package com.lanravo.base.domain;

import com.lanravo.gson.GsonDealWith;
import android.text.TextUtils;

import com.lanravo.utils.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicBean implements Serializable
{
	private static final long serialVersionUID = 691418106910911849L;
	public long dtype;
	public long uid;
	public String tcontent;
	public String face;
	public String nickname;
	public long bid;
	public String bname;
	public long tid;
	public String ttitle;
	public long comments;
	public String dateline;
	public boolean isfocus;
	public String likenum;
	public String reason; // 推荐原因
	public String key;
	public String title; // 动态的标题
	public String link_url;
	public long id;
	public String content; // 动态的内容
	public String is_solve;

	public String exposureurl; // 补漏曝光地址
	public ArrayList<String> exposureurls; // 补漏曝光地址
	public String name;// 同期名称
	
	public String course_id; // 课程id
	public String btn_text;
	public String reading_num;  // 阅读数
	public int data_status;
	public String guid_content;
	public String course_picture;
	public String course_vip_status;
	public String quest_id;

	public String expert_nickname;//专家昵称
	public String expert_mch_name;//专家的医院名称
	public String expert_job_title;//专家职称
	public String expert_uid;//专家用户id

	public String auth_icon;
	public String auth_type;

	public String level; // 头像级别
	public String fname; // 片区名称
	public int from;
	public String link_type;
	public String link_param;
	public String display_mode; // 00：小图不放在贴子标题旁边 ，01: 小图放在贴子标题旁边 ，02 大图放在标题下
	public AuthorBean author;
	
	/**
	 * 品类的配置信息(营销相关)
	 */
	public BusinessConfigBean business_config;

	/**
	 * Set only for entries with dtype 12; for other types both stay 0.
	 */
	public int tail_length;
	public int title_length;
	public String duration;// 时长
	public String videoId;
	public String video_picture;
	public String original_url;
	public List<String> persistent_url_list;
	public String addtime;// 宝宝关注方式 1：待关注 2：关注日期 3：数据来源
	public String bbbirthday;// 待关注宝宝生日 精确到年月日

	public String start; // 待产话题进度
	public String location_time;// 已怀孕周数

	public String subtitle; // 直播的副标题
	public String room_id;
	public String live_id;
	public String show_num; // 人气总数
	public String show_num_desc;
	public int status; // 是否是直播中的状态
	public String live_title;
	public String live_desc;
	public String live_small_pic;
	public String live_big_pic;
	public LiveAnchorInfo live_anchor_info; // 主播信息
	public ExpertInfo expert_info; // 公开课专家信息


	/**
	 * Never read from JSON; the list sets it after a click, so a freshly parsed bean is always
	 * unread.
	 */
	public boolean isRead = false; // true 列表点击的 false 未点击过

	public ArrayList<Picture> picture = null;
	public ArrayList<Picture> pic_list = null;
	/**
	 * 医学标识
	 */
	public ArrayList<DynamicIdentifyItem> indentify = null;
	/**
	 * 关联专家、产品(原扩展信息)
	 */
	public ArrayList<DynamicExtendsItem> extents = null;

	/**
	 * 是否是广告 1 广告 0非广告
	 */
	public int isAd;
	/**
	 * 万花筒扩展参数
	 */
	public int recom_res;//列表补漏推荐来源
	public ArrayList<String> brushurls;
	public String brushurl; //刷新地址

	/**
	 * 关联版块扩展参数
	 */
	public List<BangHistoryBean> bang_history;

	/**
	 * Filled by a recursive paseJsonData call, so a forwarded entry can itself carry a forward, as
	 * deep as the JSON nests.
	 */
	public DynamicBean forward; // 被转发的动态

	/**
	 * 直播相关参数
	 */
	public static class LiveAnchorInfo implements Serializable
	{
		public String uid; // 用户id
		public String nickname; // 用户昵称
		public String face; // 头像
		public int lv; // 等级
		public String lv_icon;

		/**
		 * Returns null when the key is absent, so live_anchor_info is null for entries without
		 * live data; lv is 0 when missing.
		 */
		public static LiveAnchorInfo parseData(JSONObject json)
		{
			if (json == null)
			{
				return null;
			}

			LiveAnchorInfo data = new LiveAnchorInfo();
			data.uid = json.optString("uid");
			data.nickname = json.optString("nickname");
			data.face = json.optString("face");
			data.lv = json.optInt("lv");
			data.lv_icon = json.optString("lv_icon");
			return data;
		}

	}

	//关联版块扩展参数
	public static class BangHistoryBean
	{

		public String bid;
		public String title;
		public String preg_small_pic;

	}


	public static class ExpertInfo implements Serializable {

		public String name;
		public String uid;
		public String face;
		public String personal_description;
		public String content; // 专家描述


		/**
		 * Same pattern as LiveAnchorInfo: null in, null out, and missing keys read as "".
		 */
		public static ExpertInfo parseData(JSONObject json){
			if(json == null){
				return null;
			}
			ExpertInfo expertInfo = new ExpertInfo();
			expertInfo.name = json.optString("name");
			expertInfo.uid = json.optString("uid");
			expertInfo.face = json.optString("face");
			expertInfo.personal_description = json.optString("personal_description");
			expertInfo.content = json.optString("content");
			return expertInfo;
		}
	}
	/**
	 * 附带图片
	 *
	 */
	public static class Picture implements Serializable
	{
		private static final long serialVersionUID = 8651607959301556239L;
		public String picture;
		public String width;
		public String height;
		public String thumb;

		/**
		 * Private, but reachable from the outer paseJsonData; returns null for a non-object
		 * element, and that null is still added to the list.
		 */
		private static Picture paseJsonData(JSONObject jsonObject)
		{
			if (jsonObject == null)
			{
				return null;
			}

			Picture data = new Picture();
			data.picture = jsonObject.optString("picture");
			data.width = jsonObject.optString("width");
			data.height = jsonObject.optString("height");
			data.thumb = jsonObject.optString("thumb");
			// When thumb is empty, the key thumd is tried as a fallback, so either spelling in the
			// JSON fills thumb.
			if (TextUtils.isEmpty(data.thumb))
			{
				data.thumb = jsonObject.optString("thumd");
			}
			return data;
		}
	}

	public static class AuthorBean implements Serializable
	{
		public String face;
		public String nick_name;
		public String uid;

		/**
		 * Only called in the dtype 12 branch, so author is null for other entry types.
		 */
		public static AuthorBean paseJsonData(JSONObject jsonObject)
		{
			if (jsonObject == null)
			{
				return null;
			}

			AuthorBean data = new AuthorBean();
			data.face = jsonObject.optString("face");
			data.nick_name = jsonObject.optString("nick_name");
			data.uid = jsonObject.optString("uid");
			return data;
		}
	}

	/**
	 * 营销配置信息
	 */
	public static class BusinessConfigBean implements Serializable
	{
		/**
		 * Not parsed by hand: built by GsonDealWith.parseStringData from the business_config
		 * object's text, and only for dtype 12.
		 */
		public String button_title;
		public String content;
		public String id;
		public String jump_type;
		public String jump_value;
		public String miniappid;
		public String picture;
		public String title;
		public AdvertisementBean tool;
		public String url;
	}

	/**
	 * 医学标识
	 */
	public class DynamicIdentifyItem implements Serializable
	{

		private static final long serialVersionUID = -7908718871453001310L;

		public String color;
		public String name;
	}

	/**
	 * 相关扩展信息
	 */
	public class DynamicExtendsItem implements Serializable {
		private static final long serialVersionUID = -827964220118590652L;

		public String img;
		public String title;
		public String fname;
		public String id;
		public String video;
		public String icon;
		public String type;

		/**
		 * Lists every field in declaration-like order for logging; null fields appear as the text
		 * null.
		 */
		@Override
		public String toString() {
			return "DynamicExtendsItem{" +
					"img='" + img + '\'' +
					", title='" + title + '\'' +
					", fname='" + fname + '\'' +
					", id='" + id + '\'' +
					", video='" + video + '\'' +
					", icon='" + icon + '\'' +
					", type='" + type + '\'' +
					'}';
		}
	}

	/**
	 * Returns null only for a null object. Strings default to "" and numbers and booleans to
	 * 0/false when keys are missing, except course_vip_status.
	 */
	public static DynamicBean paseJsonData(JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}
		DynamicBean bean = new DynamicBean();
		bean.dtype = jsonObject.optLong("dtype");
		bean.uid = jsonObject.optLong("uid");
		bean.tcontent = jsonObject.optString("tcontent");
		bean.face = jsonObject.optString("face");
		bean.nickname = jsonObject.optString("nickname");
		bean.bid = jsonObject.optLong("bid");
		bean.bname = jsonObject.optString("bname");

		bean.tid = jsonObject.optLong("tid");
		bean.ttitle = jsonObject.optString("ttitle");
		bean.comments = jsonObject.optLong("comments");
		bean.dateline = jsonObject.optString("dateline");
		bean.isfocus = jsonObject.optBoolean("isfocus");
		bean.likenum = jsonObject.optString("likenum");
		bean.reason = jsonObject.optString("reason");
		bean.key = jsonObject.optString("key");
		bean.title = jsonObject.optString("title");
		bean.link_url = jsonObject.optString("link_url");
		bean.id = jsonObject.optLong("id");
		bean.content = jsonObject.optString("content");
		bean.is_solve = jsonObject.optString("is_solve");
		// The picture key does double duty: read here as an array for the picture list, and in the
		// dtype 12 branch as a string for video_picture. So for a video only one of the two
		// normally gets a useful value.
		JSONArray pictureArray = jsonObject.optJSONArray("picture");
		bean.name = jsonObject.optString("name");
		bean.course_id = jsonObject.optString("course_id");
		bean.btn_text = jsonObject.optString("btn_text");
		bean.reading_num = jsonObject.optString("reading_num");
		bean.data_status = jsonObject.optInt("data_status");
		bean.guid_content = jsonObject.optString("guid_content");
		bean.course_picture = jsonObject.optString("course_picture");
		// Unlike the other strings, a missing course_vip_status becomes a single space " " rather
		// than "".
		bean.course_vip_status = jsonObject.optString("course_vip_status", " ");
		bean.quest_id = jsonObject.optString("quest_id");
		bean.expert_nickname = jsonObject.optString("expert_nickname");
		bean.expert_mch_name = jsonObject.optString("expert_mch_name");
		bean.expert_job_title = jsonObject.optString("expert_job_title");
		bean.expert_uid = jsonObject.optString("expert_uid");

		// Only dtype 12 reads these keys; for any other dtype, video fields, author, isAd,
		// recom_res and business_config keep their null or 0 defaults even if the JSON has them.
		if (bean.dtype == 12)// 视频
		{
			bean.video_picture = jsonObject.optString("picture");
			bean.original_url = jsonObject.optString("original_url");
			bean.duration = jsonObject.optString("duration");
			bean.display_mode = jsonObject.optString("display_mode");
			bean.author = AuthorBean.paseJsonData(jsonObject.optJSONObject("author"));
			bean.videoId =  jsonObject.optString("video_id");
			bean.isAd = jsonObject.optInt("isAd");
			bean.recom_res = jsonObject.optInt("recom_res");

			//万花筒标题分隔位置
			bean.title_length = jsonObject.optInt("title_length");
			bean.tail_length = jsonObject.optInt("tail_length");
			JSONObject businessConfigObj = jsonObject.optJSONObject("business_config");
			if(businessConfigObj != null){
				bean.business_config = GsonDealWith.parseStringData(businessConfigObj.toString(),BusinessConfigBean.class);
			}
		}


		// One entry per array element; non-object elements become null entries, so consumers of
		// picture and pic_list must expect nulls.
		if (pictureArray != null)
		{
			bean.picture = new ArrayList<Picture>();
			for (int i = 0; i < pictureArray.length(); i++)
			{
				Picture pic = Picture.paseJsonData(pictureArray.optJSONObject(i));
				bean.picture.add(pic);
			}
		}

		JSONArray pictureListArray = jsonObject.optJSONArray("pic_list");
		if (pictureListArray != null)
		{
			bean.pic_list = new ArrayList<DynamicBean.Picture>();
			for (int i = 0; i < pictureListArray.length(); i++)
			{
				Picture pic = Picture.paseJsonData(pictureListArray.optJSONObject(i));
				bean.pic_list.add(pic);
			}
		}

		// Unlike Banner, empty strings are dropped, so ["u1", ""] yields a one-element list
		// ["u1"].
		JSONArray imgArray = jsonObject.optJSONArray("brushurls");
		if (imgArray != null)
		{
			bean.brushurls = new ArrayList<String>();
			for (int i = 0; i < imgArray.length(); i++)
			{
				String img = imgArray.optString(i);
				if (!ToolString.isEmpty(img))
				{
					bean.brushurls.add(img);
				}
			}
		}

		JSONArray exposureurlArray = jsonObject.optJSONArray("exposureurls");
		if (exposureurlArray != null)
		{
			bean.exposureurls = new ArrayList<String>();
			for (int i = 0; i < exposureurlArray.length(); i++)
			{
				String img = exposureurlArray.optString(i);
				if (!ToolString.isEmpty(img))
				{
					bean.exposureurls.add(img);
				}
			}
		}

		// The level comes from the JSON key lv, not level.
		bean.level = jsonObject.optString("lv");
		bean.fname = jsonObject.optString("fname");
		bean.from = jsonObject.optInt("from");
		bean.link_type = jsonObject.optString("link_type");
		bean.link_param = jsonObject.optString("link_param");
		bean.addtime = jsonObject.optString("addtime");
		bean.bbbirthday = jsonObject.optString("bbbirthday");
		bean.start = jsonObject.optString("start");
		bean.location_time = jsonObject.optString("location_time");
		
		// The JSON key is spelled indentify, matching the field name, and must stay that way to be
		// found.
		JSONArray identifyArray = jsonObject.optJSONArray("indentify");
		if (identifyArray != null)
		{
			bean.indentify = new ArrayList<DynamicBean.DynamicIdentifyItem>();
			for (int i = 0; i < identifyArray.length(); i++)
			{
				JSONObject bodyObj = identifyArray.optJSONObject(i);
				// DynamicIdentifyItem is a non-static inner class, so it must be created through
				// bean.new and each item keeps a reference to this bean.
				DynamicIdentifyItem identifyItem = bean.new DynamicIdentifyItem();
				identifyItem.color = bodyObj.optString("color");
				identifyItem.name = bodyObj.optString("name");
				bean.indentify.add(identifyItem);
			}
		}


		// extents
		JSONArray extentsArray = jsonObject.optJSONArray("extents");
		if (extentsArray != null) {
			bean.extents = new ArrayList<DynamicExtendsItem>();
			for (int i = 0; i < extentsArray.length(); i++) {
				JSONObject bodyObj = extentsArray.optJSONObject(i);
				// Same as the identify items: created through bean.new, with all seven fields
				// copied as strings, "" when missing.
				DynamicExtendsItem extentsItem = bean.new DynamicExtendsItem();
				extentsItem.img = bodyObj.optString("img");
				extentsItem.title = bodyObj.optString("title");
				extentsItem.fname = bodyObj.optString("fname");
				extentsItem.id = bodyObj.optString("id");
				extentsItem.type = bodyObj.optString("type");
				extentsItem.video = bodyObj.optString("video");
				extentsItem.icon = bodyObj.optString("icon");
				bean.extents.add(extentsItem);
			}
		}

		// Absent or non-object forward leaves the field null, which ends the recursion.
		JSONObject forwardObj = jsonObject.optJSONObject("forward");
		if (forwardObj != null)
		{
			bean.forward = DynamicBean.paseJsonData(forwardObj);
		}

		// ----------------------直播
		bean.subtitle = jsonObject.optString("subtitle");
		bean.room_id = jsonObject.optString("room_id");
		bean.live_id = jsonObject.optString("live_id");
		bean.live_title = jsonObject.optString("live_title");
		bean.live_desc = jsonObject.optString("live_desc");
		bean.live_small_pic = jsonObject.optString("live_small_pic");
		bean.live_big_pic = jsonObject.optString("live_big_pic");
		bean.show_num = jsonObject.optString("show_num");
		bean.show_num_desc = jsonObject.optString("show_num_desc");
		bean.status = jsonObject.optInt("status");

		// Live fields are read for every dtype, so non-live entries get "" strings, status 0 and a
		// null anchor.
		bean.live_anchor_info = LiveAnchorInfo.parseData(jsonObject.optJSONObject("live_anchor_info"));


		// -----------------公开课专家信息

		bean.expert_info = ExpertInfo.parseData(jsonObject.optJSONObject("expert_info"));
		return bean;
	}

	/**
	 * Returns null only for a null array. Elements that parse to null, such as non-objects, are
	 * dropped, so the list can be shorter than the input.
	 */
	public static ArrayList<DynamicBean> paseJsonArr(JSONArray jsonarr)
	{
		if (jsonarr == null)
		{
			return null;
		}
		ArrayList<DynamicBean> sublist = new ArrayList<DynamicBean>();
		DynamicBean subobj;
		for (int i = 0; i < jsonarr.length(); i++)
		{
			subobj = DynamicBean.paseJsonData(jsonarr.optJSONObject(i));
			if (subobj != null)
			{
				sublist.add(subobj);
			}
		}
		return sublist;
	}
}

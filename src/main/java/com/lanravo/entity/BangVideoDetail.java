/*
 * Turns a video detail JSON object into public fields, with nested types for a join button,
 * related videos, share info, join users and advertised goods. parseJsonData reads scalar values
 * with optInt and optString, so a missing key becomes 0 or "". It passes nested arrays and objects
 * to each nested type's own parser. Nested parsers return null for a null object, and the list
 * parsers skip array entries that are not objects. Absent arrays are handled differently:
 * join_users and video_list become null, while goods_list becomes an empty list.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BangVideoDetail{
	public int bang_video_id;
	public String intro;
	public int is_like;
	public String file;
	public ShareInfo share_info;
	public String second_album_title;
	public int second_album_id;
	public String ending_duration;
	public List<VideoInfo> video_list;
	public String video_type;
	public String title;
	public String desc;
	public String is_show;
	public String view_num;
	public String opening_duration;
	public String pic;
	/**
	 * This initial empty list is always replaced by parseJsonData, whose parseList result is never
	 * null.
	 */
	public List<VideoAdGoods> goods_list = new ArrayList<VideoAdGoods>();
	public String copr;
	public int like_num;
	public List<JoinUser> join_users;
	public  int video_id;
	public int is_skip_opening;
	public int is_skip_ending;
	public JoinBtn join_btn;

	/**
	 * Returns null only for null input. Otherwise it always returns an object, even when every key
	 * is missing.
	 */
	public static BangVideoDetail parseJsonData(JSONObject object){
		if(object == null){
			return null;
		}
		BangVideoDetail item = new BangVideoDetail();
		// optInt gives 0 for a missing key and coerces numeric strings, for example
		// "video_id":"15" gives 15 and a missing key gives 0.
		item.video_id = object.optInt("video_id");
		item.bang_video_id = object.optInt("bang_video_id");
		item.like_num = object.optInt("like_num");
		item.is_like = object.optInt("is_like");

		item.is_skip_opening = object.optInt("is_skip_opening");
		item.is_skip_ending = object.optInt("is_skip_ending");

		item.copr = object.optString("copr");
		item.second_album_id = object.optInt("second_album_id");
		item.ending_duration = object.optString("ending_duration");
		item.opening_duration = object.optString("opening_duration");
		item.title = object.optString("title");
		item.desc = object.optString("desc");
		item.pic = object.optString("pic");
		item.is_show = object.optString("is_show");
		item.file = object.optString("file");
		item.video_type = object.optString("video_type");
		item.view_num = object.optString("view_num");
		item.second_album_title = object.optString("second_album_title");
		// A missing or non-array value yields null here, so callers must null-check join_users and
		// video_list. goods_list needs no such check.
		item.join_users = JoinUser.paseJsonArr(object.optJSONArray("join_users"));
		item.video_list = VideoInfo.paseJsonArr(object.optJSONArray("video_list"));
		item.join_btn = JoinBtn.parseJsonData(object.optJSONObject("join_btn"));
		item.share_info = ShareInfo.parseJsonData(object.optJSONObject("share_info"));
		item.goods_list = VideoAdGoods.parseList(object.optJSONArray("goods_list"));
		item.intro = object.optString("intro");
		return item;
	}

	public static class JoinBtn{
		public String text;
		public String jump_type;
		public String jump_value;
		public String text_icon;

		/**
		 * Private, so it is reached only through the outer parseJsonData.
		 */
		private static JoinBtn parseJsonData(JSONObject object){
			if(object == null){
				return null;
			}
			JoinBtn item = new JoinBtn();
			item.text = object.optString("text");
			item.jump_type = object.optString("jump_type");
			item.jump_value = object.optString("jump_value");
			item.text_icon = object.optString("text_icon");
			return item;
		}
	}

	public static class VideoInfo{
		/**
		 * The ids here are Strings while the outer class stores them as ints; optString turns a
		 * JSON number 42 into "42".
		 */
		public String video_id;
		public String type;
		public String bang_video_id;
		public String title;

		private static VideoInfo parseJsonData(JSONObject object){
			if(object == null){
				return null;
			}
			VideoInfo item = new VideoInfo();
			item.video_id = object.optString("video_id");
			item.type = object.optString("type");
			item.bang_video_id = object.optString("bang_video_id");
			item.title = object.optString("title");
			return item;
		}

		/**
		 * Example: [{...}, 5, {...}] yields a list of two, because optJSONObject returns null for
		 * the number and that entry is dropped.
		 */
		public static List<VideoInfo> paseJsonArr(JSONArray arr){
			if(arr == null){
				return null;
			}
			List<VideoInfo> list = new ArrayList<VideoInfo>();
			for(int i=0;i<arr.length();i++){
				VideoInfo item = parseJsonData(arr.optJSONObject(i));
				if(item != null){
					list.add(item);
				}
			}
			return list;
		}
	}

	public static class ShareInfo{
		public int id;
		public String content;
		public String title;
		public String url;
		public String thumb;

		private static ShareInfo parseJsonData(JSONObject object){
			if(object == null){
				return null;
			}
			ShareInfo item = new ShareInfo();
			item.content = object.optString("content");
			// id is read with optInt, so it is 0 when absent; the other fields become "".
			item.id = object.optInt("id");
			item.title = object.optString("title");
			item.thumb = object.optString("thumb");
			item.url = object.optString("url");
			return item;
		}
	}

	public static class JoinUser{
		public String face;
		public String uid;

		private static JoinUser parseJsonData(JSONObject object){
			if(object == null){
				return null;
			}
			JoinUser item = new JoinUser();
			item.uid = object.optString("uid");
			item.face = object.optString("face");
			return item;
		}

		/**
		 * Same rules as VideoInfo.paseJsonArr: null in gives null out, and non-object entries are
		 * skipped.
		 */
		public static List<JoinUser> paseJsonArr(JSONArray arr){
			if(arr == null){
				return null;
			}
			List<JoinUser> list = new ArrayList<JoinUser>();
			for(int i=0;i<arr.length();i++){
				JoinUser item = parseJsonData(arr.optJSONObject(i));
				if(item != null){
					list.add(item);
				}
			}
			return list;
		}
	}

	public static class VideoAdGoods{

		public String id;
		public String goods_name;
		public String goods_cover;
		public String goods_link;
		public String goods_btn;
		public String goods_module_name;
		public String type;

		/**
		 * Unlike the other list parsers here, a null array gives an empty list rather than null.
		 */
		public static List<VideoAdGoods> parseList(JSONArray array){
			List<VideoAdGoods> list = new ArrayList<>();
			if(array == null){
				return list;
			}
			for(int i = 0;i<array.length();i++){
				VideoAdGoods item = parseData(array.optJSONObject(i));
				if(item != null){
					list.add(item);
				}
			}
			return list;
		}
		/**
		 * Public, unlike the other nested parsers, so it can also be called on a single goods
		 * object.
		 */
		public static VideoAdGoods parseData(JSONObject jsonObject){
			if(jsonObject == null){
				return null;
			}
			VideoAdGoods item = new VideoAdGoods();
			item.id = jsonObject.optString("id");
			item.goods_name = jsonObject.optString("goods_name");
			item.goods_cover = jsonObject.optString("goods_cover");
			item.goods_link = jsonObject.optString("goods_link");
			item.goods_btn = jsonObject.optString("goods_btn");
			item.goods_module_name = jsonObject.optString("goods_module_name");
			item.type = jsonObject.optString("type");
			return item;
		}
	}



}

/*
 * Parses a video list page's JSON: album ids and titles, a top picture, videos, ad info and
 * second-level albums. Every type is Serializable, so the whole object graph can go through Java
 * serialization. getIntro looks up the intro of the second album whose id equals
 * current_second_album_id. Arrays that are absent or not arrays leave the matching list fields
 * null.
 */
package com.lanravo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BangVideoListData implements Serializable{
	public int first_album_id;
	public String top_pic;
	public String first_album_title;
	public ArrayList<VideoInfo> video_list;
	public int current_second_album_id;
	public AdInfo ad_info;
	public List<SecondAlbumItem> second_album_list;

	public static BangVideoListData parseJsonData(JSONObject object){
		if(object == null){
			return null;
		}
		BangVideoListData item = new BangVideoListData();
		item.first_album_id = object.optInt("first_album_id");
		item.current_second_album_id = object.optInt("current_second_album_id");

		item.first_album_title = object.optString("first_album_title");
		item.top_pic = object.optString("top_pic");
		item.second_album_list = SecondAlbumItem.parseJsonArr(object.optJSONArray("second_album_list"));
		item.video_list = VideoInfo.parseJsonArr(object.optJSONArray("video_list"));
		item.ad_info = AdInfo.paseJsonData(object.optJSONObject("ad_info"));
		return item;
	}

	/**
	 * Scans the whole list without stopping, so the last match wins. Example: ids [3, 7, 7] with
	 * current 7 gives the third item's intro. The result is null when nothing matches or the list
	 * is null.
	 */
	public String getIntro() {
		String intro = null;
		if(second_album_list != null){
			for (int i = 0; i < second_album_list.size(); i++) {
				SecondAlbumItem item = second_album_list.get(i);
				if(current_second_album_id == item.id){
					intro = item.intro;
				}
			}
		}

		return intro;
	}

	public static class VideoInfo implements Serializable{
		public int bang_video_id;
		public String cover;
		public String title;
		public String view_num;
		public String duration_time;
		public String file;
		public String is_ad;
		public String type;
		public int video_id;

		/**
		 * Builds an ArrayList to match the field's type. Null input gives null, and entries that
		 * are not objects are skipped.
		 */
		public static ArrayList<VideoInfo> parseJsonArr(JSONArray arr){
			if(arr == null){
				return null;
			}
			ArrayList<VideoInfo> list = new ArrayList<>();
			for(int i = 0; i<arr.length() ;i++){
				JSONObject jsonObject = arr.optJSONObject(i);
				if(jsonObject != null){
					VideoInfo item = new VideoInfo();
					item.bang_video_id = jsonObject.optInt("bang_video_id");
					item.video_id = jsonObject.optInt("video_id");
					item.title = jsonObject.optString("title");
					item.cover = jsonObject.optString("cover");
					item.view_num = jsonObject.optString("view_num");
					item.duration_time = jsonObject.optString("duration_time");
					item.file = jsonObject.optString("file");
					item.is_ad = jsonObject.optString("is_ad");
					item.type = jsonObject.optString("type");
					list.add(item);
				}
			}
			return list;
		}
	}

	public static class AdInfo implements Serializable{
		public int is_show;
		public String pid;

		/**
		 * Null input gives null; is_show becomes 0 and pid becomes "" when their keys are missing.
		 */
		private static AdInfo paseJsonData(JSONObject object){
			if(object == null){
				return null;
			}
			AdInfo item = new AdInfo();
			item.is_show = object.optInt("is_show");
			item.pid = object.optString("pid");
			return item;
		}

	}

	public static class SecondAlbumItem implements Serializable{
		public int id;
		public String title;
		public String intro;
		public int tabIndex;

		public static List<SecondAlbumItem> parseJsonArr(JSONArray arr){
			if(arr == null){
				return null;
			}
			List<SecondAlbumItem> list = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				if(jsonObject != null){
					SecondAlbumItem item = new SecondAlbumItem();
					item.id = jsonObject.optInt("id");
					item.title = jsonObject.optString("title");
					item.intro = jsonObject.optString("intro");
					// tabIndex is the position in the JSON array, not in the result list, so
					// skipped entries leave gaps. Example: [obj, 5, obj] gives tabIndex 0 and 2.
					item.tabIndex = i;
					list.add(item);
				}

			}
			return list;
		}
	}



}

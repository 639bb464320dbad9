/*
 * Keeps a user's profile in private fields read through getters. Setters exist only for the baby
 * weight and nickname, record, invite, video and login-related values. The long constructor fills
 * the profile fields up to cur_preg in parameter order, and the remaining fields start at their
 * defaults and are set afterwards. Being Serializable, the object can be stored or passed whole,
 * but its two JSONObject fields are transient and come back null after deserialization.
 */
package com.prirerix.home.main.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户资料（个人主页接口 userinfo），登录后另存登录方式与账号，供自动登录使用。
 */
public class UserDetail implements Serializable {
	private String uid;
	private String nickname;
	private String email;
	private String nation;
	private String province;
	private String city;
	private String fansnum;
	private String idolnum;
	private String signature;
	private String face;
	private String srcface;
	private String bangs;
	private String bbtype;
	private String bbbirthday;
	private String bbgender;
	private String favorites;
	private String scores;
	private String isphoto;
	private String photos;
	private String lv;
	private String lvicon;
	private String authtype;
	private String topics;
	private String posts;
	private String hangyejingyan;
	private String businessscope;
	private String description;
	private String background;
	private String authname;
	private String beblacklist;
	private String exp_pub;
	private String jwd_valid;
	private String album_photo;
	private String is_silence_icon;
	private String isfollow;
	private ArrayList<HashMap<String, String>> album;
	/**
	 * Marked transient so Java serialization skips it, since org.json's JSONObject is not
	 * Serializable; after reading an instance back, getVerify returns null.
	 */
	private transient JSONObject verify;
	/**
	 * Stored as a long and turned into text only in getConstellation.
	 */
	private long constellation;
	private String goldcoin;
	private String hospital_id;
	private String hospital_title;
	private String cur_preg;
	private String bb_weight;
	private String bb_nickname;
	private String record_bubble;
	private int record_counts;
	private String record_user_group;
	private int record_gray_user;
	/**
	 * Transient like verify, so a deserialized instance has no invite until setInvite is called
	 * again.
	 */
	private transient JSONObject invite;
	/**
	 * Public and also settable through setVideo_list; both reach the same field.
	 */
	public List<VideoBean> video_list;
	/**
	 * These four login fields are written only through setters, and the class offers no getter for
	 * them.
	 */
	private String loginType;
	private String uuid;
	private String password;
	private String lastTimeEmail;
	/**
	 * The VIP and private-message fields are public and are read and written directly, without
	 * accessors.
	 */
	public int is_vip;
	public String vip_icon;
	public String localauth;
	public int is_private_msg;
	public String is_private_msg_tips;

	/**
	 * Leaves every field null, 0 or false.
	 */
	public UserDetail() {
	}

	/**
	 * Arguments are assigned in exactly the order of the parameter list, so a call that swaps two
	 * adjacent String arguments still compiles but stores them in the wrong fields. Fields
	 * declared after cur_preg, such as bb_weight or the record values, are not parameters here.
	 */
	public UserDetail(String uid, String nickname, String email, String nation, String province, String city, String fansnum, String idolnum, String signature, String face, String srcface, String bangs, String bbtype, String bbbirthday, String bbgender, String favorites, String scores, String isphoto, String photos, String lv, String lvicon, String authtype, String topics, String posts, String hangyejingyan, String businessscope, String description, String background, String authname, String beblacklist, String exp_pub, String jwd_valid, String album_photo, String is_silence_icon, String isfollow, ArrayList<HashMap<String, String>> album, JSONObject verify, long constellation, String goldcoin, String hospital_id, String hospital_title, String cur_preg) {
		this.uid = uid;
		this.nickname = nickname;
		this.email = email;
		this.nation = nation;
		this.province = province;
		this.city = city;
		this.fansnum = fansnum;
		this.idolnum = idolnum;
		this.signature = signature;
		this.face = face;
		this.srcface = srcface;
		this.bangs = bangs;
		this.bbtype = bbtype;
		this.bbbirthday = bbbirthday;
		this.bbgender = bbgender;
		this.favorites = favorites;
		this.scores = scores;
		this.isphoto = isphoto;
		this.photos = photos;
		this.lv = lv;
		this.lvicon = lvicon;
		this.authtype = authtype;
		this.topics = topics;
		this.posts = posts;
		this.hangyejingyan = hangyejingyan;
		this.businessscope = businessscope;
		this.description = description;
		this.background = background;
		this.authname = authname;
		this.beblacklist = beblacklist;
		this.exp_pub = exp_pub;
		this.jwd_valid = jwd_valid;
		this.album_photo = album_photo;
		this.is_silence_icon = is_silence_icon;
		this.isfollow = isfollow;
		this.album = album;
		this.verify = verify;
		this.constellation = constellation;
		this.goldcoin = goldcoin;
		this.hospital_id = hospital_id;
		this.hospital_title = hospital_title;
		this.cur_preg = cur_preg;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCity() {
		return city;
	}

	public String getFansnum() {
		return fansnum;
	}

	public String getIdolnum() {
		return idolnum;
	}

	public String getSignature() {
		return signature;
	}

	public String getFace() {
		return face;
	}

	public String getBbtype() {
		return bbtype;
	}

	public String getBbbirthday() {
		return bbbirthday;
	}

	public String getBbgender() {
		return bbgender;
	}

	public String getFavorites() {
		return favorites;
	}

	public String getScores() {
		return scores;
	}

	public String getLv() {
		return lv;
	}

	public String getLvicon() {
		return lvicon;
	}

	public String getPosts() {
		return posts;
	}

	public String getExp_pub() {
		return exp_pub;
	}

	public String getAlbum_photo() {
		return album_photo;
	}

	public String getIsfollow() {
		return isfollow;
	}

	public ArrayList<HashMap<String, String>> getAlbum() {
		// Returns the stored list itself, so changes made by the caller alter this object's album.
		return album;
	}

	public JSONObject getVerify() {
		return verify;
	}

	/**
	 * Always returns text: a value of 3 becomes "3", and an unset value gives "0".
	 */
	public String getConstellation() {
		return String.valueOf(constellation);
	}

	public String getGoldcoin() {
		return goldcoin;
	}

	public String getHospital_title() {
		return hospital_title;
	}

	public String getCur_preg() {
		return cur_preg;
	}

	public String getBb_weight() {
		return bb_weight;
	}

	public void setBb_weight(String bb_weight) {
		this.bb_weight = bb_weight;
	}

	public String getBb_nickname() {
		return bb_nickname;
	}

	public void setBb_nickname(String bb_nickname) {
		this.bb_nickname = bb_nickname;
	}

	/**
	 * record_bubble and record_user_group have setters but no getters in this class.
	 */
	public void setRecord_bubble(String record_bubble) {
		this.record_bubble = record_bubble;
	}

	public int getRecord_counts() {
		return record_counts;
	}

	public void setRecord_counts(int record_counts) {
		this.record_counts = record_counts;
	}

	public void setRecord_user_group(String record_user_group) {
		this.record_user_group = record_user_group;
	}

	public int getRecord_gray_user() {
		return record_gray_user;
	}

	public void setRecord_gray_user(int record_gray_user) {
		this.record_gray_user = record_gray_user;
	}

	public JSONObject getInvite() {
		return invite;
	}

	public void setInvite(JSONObject invite) {
		this.invite = invite;
	}

	public void setVideo_list(List<VideoBean> video_list) {
		this.video_list = video_list;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLastTimeEmail(String lastTimeEmail) {
		this.lastTimeEmail = lastTimeEmail;
	}

	/** 个人主页的视频 */
	public static class VideoBean implements Serializable {
		private String video_id;
		private String title;
		private String picture;
		private String duration;
		private String likenums;
		/**
		 * do_liked and isAd are ints, so an unset value reads as 0.
		 */
		private int do_liked;
		private String display_mode;
		private int isAd;

		public String getVideo_id() {
			return video_id;
		}
		public String getTitle() {
			return title;
		}
		public String getPicture() {
			return picture;
		}
		public String getDuration() {
			return duration;
		}
		public String getLikenums() {
			return likenums;
		}
		public int getDo_liked() {
			return do_liked;
		}
		public String getDisplay_mode() {
			return display_mode;
		}
		public int getIsAd() {
			return isAd;
		}
	}
}

/*
 * Holds one user record (follow time, profile text, counts and location) as twenty-six text
 * fields. They are filled positionally by the one constructor and can be adjusted afterwards
 * through matching setters. The class extends nothing and does no parsing or validation. Even
 * counts and coordinates are kept as Strings, so every consumer decides how to convert them and
 * how to treat null or empty values.
 */
package com.lanravo.entity;

public class ShareToFriendsFans {
	private String  dateline = null;//	关注时间	
	private String  uid = null;//	用户UID	
	private String  username = null;//	用户名	
	private String  nickname = null;//	昵称	
	/**
	 * face and face200 hold two separate avatar values; nothing here derives one from the other,
	 * so both must be supplied.
	 */
	private String  face = null;//	用户头像100	
	private String  face200 = null;//	用户头像200	
	private String  bbtype = null;//	孕期状态	
	private String  signature = null;//	个性签名	
	/**
	 * This count and the five after it, through favorites, are Strings. Sorting or summing them as
	 * text misorders values (for example "100" sorts before "20"), so parse them first and decide
	 * how to handle null or empty.
	 */
	private String  bangs = null;//	加入的话题数量	
	private String  posts = null;//	帖子数	
	private String  topics = null;//	话题数量	
	private String  sharings= null;//	分享数量	
	private String  fansnum= null;//	粉丝数量	
	private String  idolnum= null;//	关注数量	
	private String  favorites= null;//	收藏数量	
	private String  bbbirthday= null;//	宝宝生日	
	/**
	 * scores through authtype carry no notes here; their meaning depends on what the caller passes
	 * to the constructor or setters.
	 */
	private String  scores= null;
	private String  photos= null;
	private String  lv= null;
	private String  lvicon= null;
	private String  daren= null;
	private String  bbgender= null;
	private String  authtype= null;
	private String  city= null;//	城市	
	/**
	 * Longitude and latitude are kept as text. Double.parseDouble is needed before any distance
	 * maths, and it throws on null or empty input.
	 */
	private String  jingdu= null;//	经度	
	private String  weidu= null;//	纬度	
	
	
	/**
	 * The sole constructor takes twenty-six positional String parameters in field order. A swapped
	 * pair such as jingdu and weidu compiles and silently stores each value in the other's field.
	 * Java supplies no no-argument constructor because this one is declared.
	 */
	public ShareToFriendsFans(String dateline, String uid, String username,
			String nickname, String face, String face200, String bbtype,
			String signature, String bangs, String posts, String topics,
			String sharings, String fansnum, String idolnum, String favorites,
			String bbbirthday, String scores, String photos, String lv,
			String lvicon, String daren, String bbgender, String authtype,
			String city, String jingdu, String weidu) {
		super();
		this.dateline = dateline;
		this.uid = uid;
		this.username = username;
		this.nickname = nickname;
		this.face = face;
		this.face200 = face200;
		this.bbtype = bbtype;
		this.signature = signature;
		this.bangs = bangs;
		this.posts = posts;
		this.topics = topics;
		this.sharings = sharings;
		this.fansnum = fansnum;
		this.idolnum = idolnum;
		this.favorites = favorites;
		this.bbbirthday = bbbirthday;
		this.scores = scores;
		this.photos = photos;
		this.lv = lv;
		this.lvicon = lvicon;
		this.daren = daren;
		this.bbgender = bbgender;
		this.authtype = authtype;
		this.city = city;
		this.jingdu = jingdu;
		this.weidu = weidu;
	}
	/**
	 * Accessors begin with nickname and then follow declaration order from dateline; the order
	 * carries no meaning.
	 */
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace200() {
		return face200;
	}
	public void setFace200(String face200) {
		this.face200 = face200;
	}
	public String getBbtype() {
		return bbtype;
	}
	public void setBbtype(String bbtype) {
		this.bbtype = bbtype;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getBangs() {
		return bangs;
	}
	public void setBangs(String bangs) {
		this.bangs = bangs;
	}
	public String getPosts() {
		return posts;
	}
	public void setPosts(String posts) {
		this.posts = posts;
	}
	public String getTopics() {
		return topics;
	}
	public void setTopics(String topics) {
		this.topics = topics;
	}
	public String getSharings() {
		return sharings;
	}
	public void setSharings(String sharings) {
		this.sharings = sharings;
	}
	public String getFansnum() {
		return fansnum;
	}
	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}
	public String getIdolnum() {
		return idolnum;
	}
	public void setIdolnum(String idolnum) {
		this.idolnum = idolnum;
	}
	public String getFavorites() {
		return favorites;
	}
	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}
	public String getBbbirthday() {
		return bbbirthday;
	}
	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}
	public String getScores() {
		return scores;
	}
	public void setScores(String scores) {
		this.scores = scores;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getLv() {
		return lv;
	}
	public void setLv(String lv) {
		this.lv = lv;
	}
	public String getLvicon() {
		return lvicon;
	}
	public void setLvicon(String lvicon) {
		this.lvicon = lvicon;
	}
	public String getDaren() {
		return daren;
	}
	public void setDaren(String daren) {
		this.daren = daren;
	}
	public String getBbgender() {
		return bbgender;
	}
	public void setBbgender(String bbgender) {
		this.bbgender = bbgender;
	}
	public String getAuthtype() {
		return authtype;
	}
	public void setAuthtype(String authtype) {
		this.authtype = authtype;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getJingdu() {
		return jingdu;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public String getWeidu() {
		return weidu;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
	
	
}

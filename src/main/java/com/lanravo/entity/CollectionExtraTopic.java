/*
 * Holds a topic's fields as private Strings. The single constructor sets all of them, and plain
 * getter and setter pairs expose them. No field has a default value, and no method checks or
 * converts what it is given.
 */
package com.lanravo.entity;

public class CollectionExtraTopic {
	   private String ext_uid; //用户id

		private String nickname; //昵称

		private String bbtype;

		private String bbbirthday;
		
		private String bid; //外键
		
		private String bpic; //帮帮图标

		private String bangname; //帮帮名称

		private String ext_title; //帖子标题

		private String topicdateline ; //帖子发布时间
		
		private String ext_product_id ;//商品连接id
		
		private String ext_product_price; //商品连接价格
		
		private String ext_taobao_url ; //购买链接
		
		private String localauth ; //标志有用
		
		private String face ; //头像
	   
		
		
		/**
		 * Parameter order differs from field order: face comes third, right after nickname,
		 * although it is declared last. Passing arguments in field order would shift every value
		 * from bbtype onward into the wrong field.
		 */
		public CollectionExtraTopic(String ext_uid, String nickname,String face,
				String bbtype, String bbbirthday, String bid, String bpic,
				String bangname, String ext_title,String topicdateline,
				String ext_product_id, String ext_product_price,
				String ext_taobao_url, String localauth) {
			super();
			this.ext_uid = ext_uid;
			this.nickname = nickname;
			this.face = face;
			this.bbtype = bbtype;
			this.bbbirthday = bbbirthday;
			this.bid = bid;
			this.bpic = bpic;
			this.bangname = bangname;
			this.ext_title = ext_title;
			this.topicdateline = topicdateline;
			this.ext_product_id = ext_product_id;
			this.ext_product_price = ext_product_price;
			this.ext_taobao_url = ext_taobao_url;
			this.localauth = localauth;
		}

		/**
		 * The getters return whatever was stored, null included, and the setters accept any value
		 * without checks.
		 */
		public String getExt_uid() {
			return ext_uid;
		}

		public void setExt_uid(String ext_uid) {
			this.ext_uid = ext_uid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getBbtype() {
			return bbtype;
		}

		public void setBbtype(String bbtype) {
			this.bbtype = bbtype;
		}

		public String getBbbirthday() {
			return bbbirthday;
		}

		public void setBbbirthday(String bbbirthday) {
			this.bbbirthday = bbbirthday;
		}

		public String getBid() {
			return bid;
		}

		public void setBid(String bid) {
			this.bid = bid;
		}

		public String getBpic() {
			return bpic;
		}

		public void setBpic(String bpic) {
			this.bpic = bpic;
		}

		public String getBangname() {
			return bangname;
		}

		public void setBangname(String bangname) {
			this.bangname = bangname;
		}

		public String getExt_title() {
			return ext_title;
		}

		public void setExt_title(String ext_title) {
			this.ext_title = ext_title;
		}

		public String getTopicdateline() {
			return topicdateline;
		}

		public void setTopicdateline(String topicdateline) {
			this.topicdateline = topicdateline;
		}

		public String getExt_product_id() {
			return ext_product_id;
		}

		public void setExt_product_id(String ext_product_id) {
			this.ext_product_id = ext_product_id;
		}

		public String getExt_product_price() {
			return ext_product_price;
		}

		public void setExt_product_price(String ext_product_price) {
			this.ext_product_price = ext_product_price;
		}

		public String getExt_taobao_url() {
			return ext_taobao_url;
		}

		public void setExt_taobao_url(String ext_taobao_url) {
			this.ext_taobao_url = ext_taobao_url;
		}

		public String getLocalauth() {
			return localauth;
		}

		public void setLocalauth(String localauth) {
			this.localauth = localauth;
		}

		
}

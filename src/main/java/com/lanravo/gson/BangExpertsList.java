package com.lanravo.gson;

import java.util.ArrayList;

/**
 * 帮内专家列表接口的返回（整个响应：ret、msg、data 为专家数组）
 */
public class BangExpertsList {
	private String ret;
	private String msg;
	private ArrayList<Expert> data;

	public ArrayList<Expert> getExperts() {
		return data;
	}

	public static class Expert {
		private String uid;
		private String nickname;
		private String face;
		private String lv;
		private String lvicon;
		private String fansnum;
		private String authtype;

		public String getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getFace() {
			return face;
		}

		public String getLv() {
			return lv;
		}

		public String getLvicon() {
			return lvicon;
		}

		public String getFansnum() {
			return fansnum;
		}

		public String getAuthtype() {
			return authtype;
		}
	}
}

/*
 * Holds the user fields from a WeChat sns/userinfo reply, plus the access_token and expires_in set
 * afterwards by the caller.
 */
package com.lanravo.MaMaHelp.manager.base.entity;

import java.io.Serializable;

/**
 * 微信 sns/userinfo 返回的用户信息，另加授权得到的 access_token
 */
public class WXUserMessage implements Serializable {
	/**
	 * The fields are private, so they are read only through the getters below.
	 */
	private String openid;
	private String nickname;
	private int sex;
	private String city;
	private String headimgurl;
	private String unionid;
	private String access_token;
	private String expires_in;

	public String getOpenid() { return openid; }
	public String getNickname() { return nickname; }
	public String getCity() { return city; }
	public String getHeadimgurl() { return headimgurl; }
	public String getUnionid() { return unionid; }
	public String getAccess_token() { return access_token; }
	public void setAccess_token(String access_token) { this.access_token = access_token; }
	/**
	 * The int is stored as its decimal string, for example 7200 becomes "7200".
	 */
	public void setExpires_in(int expires_in) { this.expires_in = String.valueOf(expires_in); }

	@Override
	public String toString() {
		// Lists only the profile fields and leaves out access_token and expires_in.
		return "WXUserMessage{openid=" + openid + ", nickname=" + nickname + ", sex=" + sex + ", city=" + city
				+ ", headimgurl=" + headimgurl + ", unionid=" + unionid + "}";
	}
}

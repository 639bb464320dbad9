/*
 * Holds the fields of the WeChat OAuth access-token response. Only access_token, expires_in and
 * openid have getters, and access_token has two.
 */
package com.lanravo.login.wx;

/**
 * 微信 oauth2/access_token 接口的返回
 */
public class WXAccessToken {
	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	/**
	 * Returns the same value as getAccess_token.
	 */
	public String getAccessToken() {
		return access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public String getOpenid() {
		return openid;
	}

}

/*
 * Serializable holder for one tool entry on the home feed; every field is a public string except
 * babyInfo, which stays a Gson JsonObject.
 */
package com.lanravo.base.domain;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 工具类广告（首页动态里的工具入口）：点击后按 typeid 跳转工具
 */
public class AdvertisementBean implements Serializable {
	public String ad_id;
	public String name;
	public String icon;
	/** 工具类型 */
	public String typeid;
	public String url;
	/** 小程序id */
	public String miniappid;
	/** 宝宝信息，原样传给工具页 */
	public JsonObject babyInfo;
	public String button_text;
	public String guide_text;
	public String guide_sub_text;
}

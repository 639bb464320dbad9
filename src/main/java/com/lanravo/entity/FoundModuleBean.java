/*
 * A Serializable bean that parsrJSON fills in place. jump_type and is_show come from optInt, so
 * they are 0 when the key is missing. The other fields become "", and null input leaves all fields
 * unchanged.
 */
package com.lanravo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FoundModuleBean implements Serializable{
	/**
	 * 跳转类型
	 */
	public int jump_type;
	/**
	 * 帮帮标题下大图展示
	 */
	public String icon;
	/**
	 * 帮帮标题
	 */
	public String title;
	/**
	 * 帮帮名称
	 */
	public String name;
	/**
	 * 帮帮简介
	 */
	public String sub_title;
	/**
	 * （0:不显示;1:显示）
	 */
	public int is_show;
	/**
	 * 帮帮id（不显示时传空字符串）
	 */
	public String id;

	public void parsrJSON(JSONObject obj){
		if (obj == null){
			return;
		}
		jump_type = obj.optInt("jump_type");
		icon = obj.optString("icon");
		title = obj.optString("title");
		name = obj.optString("name");
		sub_title = obj.optString("sub_title");
		is_show = obj.optInt("is_show");
		id = obj.optString("id");
	}
}

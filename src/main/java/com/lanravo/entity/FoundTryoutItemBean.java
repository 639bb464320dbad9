/*
 * A Serializable bean that parserJson fills in place from a JSON object. Null input leaves every
 * field unchanged.
 */
package com.lanravo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FoundTryoutItemBean implements Serializable{
	public String id;
	public String tid;
	public String goods_name;
	public String goods_thumb;
	public String amount;
	public String apply_nums;
	/**
	 * 剩余报名时间,0默认表示不到计算时间
	 */
	public int time = -1;
	public String img;
	/**
	 * 试用类型的类型（1-线上 2-线下）
	 */
	public String try_goods_type;
	/**
	 * 试用品的领用地址 加参数 type_id(1-快递领用 2-现场领用)
	 */
	public String goods_link;

	public void parserJson(JSONObject object){
		if(object == null){
			return;
		}

		id = object.optString("id");
		tid = object.optString("tid");
		goods_name = object.optString("goods_name");
		goods_thumb = object.optString("goods_thumb");
		amount = object.optString("amount");
		apply_nums = object.optString("apply_nums");
		img = object.optString("img");
		try_goods_type = object.optString("try_goods_type");
		goods_link = object.optString("goods_link");
		// This overwrites the initial -1. optInt gives 0 for a missing key, so -1 remains only
		// when parserJson is never called or receives null.
		time = object.optInt("time");
	}
}

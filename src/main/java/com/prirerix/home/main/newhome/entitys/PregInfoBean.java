/*
 * Builds the home-page pregnancy-info column from JSON. paseJsonData hands the JSON text to
 * GsonDealWith.parseStringData, which maps matching fields onto a new PregInfoBean. It then copies
 * the two column names from the outer object. The nested SmartscaleInfo, BaseData, H5Url and
 * MotherData classes only give the smart-scale part of the payload its shape. PregInfoHolder later
 * reads week, days, bbtype, cur_preg and baby_info from the bean.
 */
package com.prirerix.home.main.newhome.entitys;

import com.lanravo.base.domain.CoinsInfo;
import com.lanravo.entity.PregWeekBabyInfo;
import com.lanravo.gson.GsonDealWith;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 新首页栏目：我的孕期信息（孕周、天数、宝宝信息、智能秤数据）。
 */
public class PregInfoBean extends ColumnListBean {
	public String bbid;
	public int bbtype;
	public long conceivedDate;
	public int days;
	public int week;
	public String cur_preg;
	public int baby_count;
	public String weight_abtest;
	public String weight_pic;
	public String last_weight;
	public int is_show_switch_btn;
	public SmartscaleInfo smartscale_info;
	public PullDownInfoBean pull_down_info;
	public CoinsInfo coins_array;
	/** 本周宝宝的变化与高清图、3D模型（BabyHDPictureAct） */
	public PregWeekBabyInfo baby_info;

	public static class SmartscaleInfo implements Serializable {
		public BaseData baseData;
		public H5Url h5Url;
		public MotherData motherData;
	}

	public static class BaseData implements Serializable {
		public String buyDesc;
		public String buyTitle;
		public int disturbNum;
		public String disturbTip;
	}

	public static class H5Url implements Serializable {
		public String smartscale_buy;
		public String smartscale_exchange;
		public String smartscale_protocol;
		public String smartscale_explain;
	}

	public static class MotherData implements Serializable {
		public int isAntenatalData;
		public int isWeightToday;
	}

	/**
	 * Returns null for null input or when parsing yields null. When "preg_info" is missing or is
	 * not an object, the whole json is parsed instead, so {"column_name":"x","week":20} still
	 * gives week 20. The column names always come from the outer json and replace any parsed
	 * values; a missing key becomes "".
	 */
	public static PregInfoBean paseJsonData(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONObject info = json.optJSONObject("preg_info");
		PregInfoBean bean = GsonDealWith.parseStringData((info == null ? json : info).toString(), PregInfoBean.class);
		if (bean == null) {
			return null;
		}
		bean.column_name = json.optString("column_name");
		bean.column_name_en = json.optString("column_name_en");
		return bean;
	}
}

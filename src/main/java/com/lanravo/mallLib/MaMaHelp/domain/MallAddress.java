/*
 * Serializable shipping address of plain strings. paseJsonData builds one from a JSONObject, and
 * MallAddressManager fills one from its form and returns it in a result Intent.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 商城收货地址
 */
public class MallAddress implements Serializable {
	public String id;
	public String consignee;
	public String mobile;
	public String prov;
	public String city;
	public String district;
	public String details;

	public static MallAddress paseJsonData(JSONObject json) {
		// A null object gives null; absent keys become empty strings through optString, not null.
		if (json == null) {
			return null;
		}
		MallAddress a = new MallAddress();
		a.id = json.optString("id");
		a.consignee = json.optString("consignee");
		a.mobile = json.optString("mobile");
		a.prov = json.optString("prov");
		a.city = json.optString("city");
		a.district = json.optString("district");
		a.details = json.optString("details");
		return a;
	}
}

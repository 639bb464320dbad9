/*
 * Fieldless column bean; paseJsonData passes a new instance and the JSON to fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：孕妈商城。
 */
public class SuperMarketBean extends ColumnListBean {

	public static SuperMarketBean paseJsonData(JSONObject json) {
		return fill(new SuperMarketBean(), json);
	}
}

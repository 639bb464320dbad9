/*
 * Rumor column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：谣言快线。
 */
public class CutrumorBean extends ColumnListBean {

	public static CutrumorBean paseJsonData(JSONObject json) {
		return fill(new CutrumorBean(), json);
	}
}

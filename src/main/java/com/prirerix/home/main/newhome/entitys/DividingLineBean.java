/*
 * Divider column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：分割线。
 */
public class DividingLineBean extends ColumnListBean {

	public static DividingLineBean paseJsonData(JSONObject json) {
		return fill(new DividingLineBean(), json);
	}
}

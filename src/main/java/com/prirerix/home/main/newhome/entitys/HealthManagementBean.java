/*
 * Health-management column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：保健管理。
 */
public class HealthManagementBean extends ColumnListBean {

	public static HealthManagementBean paseJsonData(JSONObject json) {
		return fill(new HealthManagementBean(), json);
	}
}

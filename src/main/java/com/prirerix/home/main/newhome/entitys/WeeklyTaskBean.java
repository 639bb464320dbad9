/*
 * Fieldless column bean; paseJsonData returns fill applied to a new instance and the JSON.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：怀孕周提醒。
 */
public class WeeklyTaskBean extends ColumnListBean {

	public static WeeklyTaskBean paseJsonData(JSONObject json) {
		return fill(new WeeklyTaskBean(), json);
	}
}

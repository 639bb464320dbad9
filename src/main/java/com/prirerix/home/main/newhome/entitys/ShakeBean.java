/*
 * Fieldless column bean; paseJsonData delegates to the inherited fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：摇一摇。
 */
public class ShakeBean extends ColumnListBean {

	public static ShakeBean paseJsonData(JSONObject json) {
		return fill(new ShakeBean(), json);
	}
}

/*
 * Fieldless column bean; paseJsonData hands a new instance and the JSON to the inherited fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：在线问答。
 */
public class QusetionOnlineBean extends ColumnListBean {

	public static QusetionOnlineBean paseJsonData(JSONObject json) {
		return fill(new QusetionOnlineBean(), json);
	}
}

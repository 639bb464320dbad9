/*
 * Fieldless column bean; paseJsonData passes a new instance and the JSON to inherited fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：今日知识。
 */
public class TodayKnowledgeBean extends ColumnListBean {

	public static TodayKnowledgeBean paseJsonData(JSONObject json) {
		return fill(new TodayKnowledgeBean(), json);
	}
}

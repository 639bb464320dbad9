/*
 * Tool ad column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：工具广告位。
 */
public class IndexAdToolBean extends ColumnListBean {

	public static IndexAdToolBean paseJsonData(JSONObject json) {
		return fill(new IndexAdToolBean(), json);
	}
}

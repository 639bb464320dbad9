/*
 * Expert course column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：专家一堂课。
 */
public class ExpertCourseBean extends ColumnListBean {

	public static ExpertCourseBean paseJsonData(JSONObject json) {
		return fill(new ExpertCourseBean(), json);
	}
}

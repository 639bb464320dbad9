/*
 * Expert face-to-face column, parsed entirely by fill.
 */
package com.prirerix.home.main.newhome.entitys;

import org.json.JSONObject;

/**
 * 新首页栏目：专家面对面。
 */
public class ExpertFaceToFaceBean extends ColumnListBean {

	public static ExpertFaceToFaceBean paseJsonData(JSONObject json) {
		return fill(new ExpertFaceToFaceBean(), json);
	}
}

/*
 * Subject page data; MoreItem adds a more_text label to the fields of the shared
 * PainSpotBean.ItemBean.
 */
package com.prirerix.home.main.subject.entities;

import com.prirerix.home.main.painspot.entities.PainSpotBean;

import java.io.Serializable;

/**
 * 专题页的数据。
 */
public class SubjectBean implements Serializable {

	/** "查看更多"条目 */
	public static class MoreItem extends PainSpotBean.ItemBean {
		public String more_text;
	}
}

package com.prirerix.home.main.study.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 学堂的专家。
 */
public class LearnExpertBean implements Serializable {
	public List<ExpertsBean> experts;

	public static class ExpertsBean implements Serializable {
		public String expert_uid;
		public String name;
		public String face;
		public String professional;
		public String btn;
	}
}

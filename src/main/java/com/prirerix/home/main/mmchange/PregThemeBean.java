/*
 * Public-field model of the knowledge-base themes. theme_list holds weeks, each week holds themes,
 * and each theme holds knowledge entries. isCurrent and isExpand are view-state flags kept on the
 * beans; WeekCurrentBean is not nested in the tree.
 */
package com.prirerix.home.main.mmchange;

import java.io.Serializable;
import java.util.List;

/**
 * 孕期知识库的主题：按孕周分组（左列孕周，中列主题，右列知识）。
 */
public class PregThemeBean implements Serializable {
	public List<ThemeListWeekBean> theme_list;

	/** 左列：一个孕周 */
	public static class ThemeListWeekBean implements Serializable {
		public String week;
		/**
		 * Marks the week to show as current.
		 */
		public boolean isCurrent;
		public List<ThemeListWeekChildBean> list;
	}

	/** 中列的孕周标题行 */
	public static class WeekCurrentBean implements Serializable {
		public String week;
	}

	/** 中列：一个主题及其下的知识 */
	public static class ThemeListWeekChildBean implements Serializable {
		public int mTab_id;
		public String theme_name;
		/**
		 * Whether the theme's knowledge list is shown open.
		 */
		public boolean isExpand;
		public List<ThemeListWeekChildChildBean> list;
	}

	/** 右列：一条知识 */
	public static class ThemeListWeekChildChildBean implements Serializable {
		public String id;
		public String theme_name;
	}
}

/*
 * Mutable holder for the selected month index, starting at the first (0).
 */
package com.prirerix.home.main.painspot.entities;

/**
 * 痛点页月份条目的选中状态（列表重绑时保持）。
 */
public class MonthCacheData {
	public int selectedPosition = 0;
}

/*
 * Serializable tab entry on the favorites page: an integer type, a display name and a selected
 * flag.
 */
package com.prirerix.home.entity;

import java.io.Serializable;

/**
 * 收藏页的分类标签。
 */
public class PregFavorateTabItem implements Serializable {
	public int fav_type;
	public String type_name;
	/** 1 默认选中 */
	public int is_selected;
}

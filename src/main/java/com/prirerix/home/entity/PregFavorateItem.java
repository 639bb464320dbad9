/*
 * Serializable bean for one favorited entry: ids, title, picture and favorite type.
 */
package com.prirerix.home.entity;

import java.io.Serializable;

/**
 * 收藏的一条知识/胎教内容。
 */
public class PregFavorateItem implements Serializable {
	public String favid;
	public String id;
	public String title;
	public String picture;
	/** 收藏类型 */
	public String fav_type;
	/** 1 已收藏 */
	public int is_favorite = 1;
}

/*
 * Holds a category list, an ad list and a manifest count as a string; the constructor sets only
 * the two lists.
 */
package com.lanravo.entity;

import com.lanravo.entity.AdInfo;

import java.util.ArrayList;

public class PregShopping {
	private ArrayList<CategoryListItem> category_list;
	private ArrayList<AdInfo> ad_list;
	/**
	 * The constructor does not set this, so it stays null until setMy_manifest_count is called.
	 */
	private String my_manifest_count;//购物清单数目

	public PregShopping(ArrayList<CategoryListItem> category_list,
			ArrayList<AdInfo> ad_list) {
		this.category_list = category_list;
		this.ad_list = ad_list;
	}

	public ArrayList<CategoryListItem> getCategory_list() {
		return category_list;
	}

	public void setCategory_list(ArrayList<CategoryListItem> category_list) {
		this.category_list = category_list;
	}

	public ArrayList<AdInfo> getAd_list() {
		return ad_list;
	}

	public void setAd_list(ArrayList<AdInfo> ad_list) {
		this.ad_list = ad_list;
	}

	public String getMy_manifest_count() {
		return my_manifest_count;
	}

	public void setMy_manifest_count(String my_manifest_count) {
		this.my_manifest_count = my_manifest_count;
	}

}

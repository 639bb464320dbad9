/*
 * Groups a list of RecipesChild entries under one parent_week String. Its only constructor takes
 * both values, and it stores the list reference as passed, so later changes the caller makes to
 * that list show up here.
 */
package com.lanravo.entity;

import java.util.ArrayList;

public class RecipesParent extends BaseEntity {
	private ArrayList<RecipesChild> child_list;
	private String parent_week; 

	public RecipesParent(ArrayList<RecipesChild> child_list, String parent_week) {
		super();
		this.child_list = child_list;
		this.parent_week = parent_week;
	}

	public String getParent_week() {
		return parent_week;
	}

	public void setParent_week(String parent_week) {
		this.parent_week = parent_week;
	}

	public ArrayList<RecipesChild> getChild_list() {
		return child_list;
	}

	public void setChild_list(ArrayList<RecipesChild> child_list) {
		this.child_list = child_list;
	}
}

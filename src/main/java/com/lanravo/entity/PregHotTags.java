/*
 * Describes one tag category: a name, a picture, a total kept as text and tags_list, whose rows
 * map keys to strings. Nothing in this class assigns these fields.
 */
package com.lanravo.entity;

import java.util.HashMap;
import java.util.ArrayList;
public class PregHotTags extends BaseEntity {

	private ArrayList<HashMap<String,String>> tags_list;
	private String catname;
	private String picture;
	private String total;

	public PregHotTags() {
	}

	public String getCatname() {
		return catname;
	}

	public String getPicture() {
		return picture;
	}

	public ArrayList<HashMap<String,String>> getTags_list() {
		return tags_list;
	}

	public String getTotal() {
		return total;
	}
}

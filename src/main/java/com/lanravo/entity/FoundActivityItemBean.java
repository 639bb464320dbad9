/*
 * A Serializable bean that parserJson fills in place from a JSON object. Null input leaves every
 * field as it was.
 */
package com.lanravo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FoundActivityItemBean implements Serializable{
	public String id;
	public String adminid;
	public int tags;
	public String url;
	public String picture;
	public String state;
	public String prize;
	public String link;
	public String linktype;
	public int day;
	public String title;

	public void parserJson(JSONObject object){
		if(object == null){
			return;
		}
		id = object.optString("id");
		// tags and day come from optInt and are 0 when missing; the remaining fields become "".
		tags = object.optInt("tags");
		day = object.optInt("day");
		link = object.optString("link");
		linktype = object.optString("linktype");
		state = object.optString("state");
		adminid = object.optString("adminid");
		picture = object.optString("picture");
		title = object.optString("title");
		prize = object.optString("prize");
		url = object.optString("url");
	}
}

/*
 * Holds suggestion words that parseData reads, in array order, from the words_associat_list array
 * of a JSON object.
 */
package com.lanravo.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索联想词
 */
public class WordsRelationData implements Serializable {

	public ArrayList<String> words_associat_list = new ArrayList<String>();

	/**
	 * Never returns null: a null object or a missing or non-array words_associat_list gives an
	 * empty list.
	 */
	public static WordsRelationData parseData(JSONObject data) {
		WordsRelationData relationData = new WordsRelationData();
		if (data != null) {
			JSONArray array = data.optJSONArray("words_associat_list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					relationData.words_associat_list.add(array.optString(i));
				}
			}
		}
		return relationData;
	}
}

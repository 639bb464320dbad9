/*
 * Gson holder pairing a list of PregCheckInfo entries with a tips string.
 */
package com.lanravo.gson;

import com.lanravo.entity.PregCheckInfo;

import java.util.List;

public class PregCheckList {
	
	public List<PregCheckInfo> list;
	public String tips;
	
}

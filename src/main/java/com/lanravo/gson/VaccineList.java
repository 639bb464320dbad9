/*
 * Gson holder listing vaccine groups by time stage, plus a tips string.
 */
package com.lanravo.gson;

import java.util.List;

public class VaccineList {
	
	public List<VaccineListItem> list;
	
	public String tips;

}

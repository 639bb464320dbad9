/*
 * Gson holder for one check's details. Field names must match the JSON keys exactly, or Gson
 * leaves those fields unset.
 */
package com.lanravo.gson;

import com.lanravo.entity.VaccineUserInfo;

import java.util.List;

/**产检详情*/
public class PregCheckDetailInfo {
	
	public String user_birthday;
	public String cj_count;
	public String note;
	public List<ButtonItem> lx_item;
	public String project;
	public String do_num;
	public String week_name;
	public String id;
	public String content;
	public List<VaccineUserInfo> do_users;
	public List<ButtonItem> dq_item;
	public String week_count;
	public String is_do;
	public String check_time;

}

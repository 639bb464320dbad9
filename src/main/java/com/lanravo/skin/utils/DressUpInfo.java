/*
 * Public holder for one skin package's fields, each kept as a String.
 */
package com.lanravo.skin.utils;

public class DressUpInfo {
	
	public String cover_pic;
	public String title;
	public String desc;
	public String zip_file;
	public String file_size;
	public String client_flag;
	public String skin_version;
	
	public String is_night;
	
	public String is_able_down;  //是否能下载
	
}

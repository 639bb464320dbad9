package com.lanravo.entity;

/**
 * Holds three text values with setter and getter pairs. setName and get_Name both work on
 * screen_name, and the fields are package-private, so code in the same package can read them
 * directly.
 */
public class SinaWeiBoData {
	String location = null;
	String profile_image_url = null;
	String screen_name = null;
	
	public void set_location(String location){
		this.location = location;
	}
	
	public void set_profile_image_url(String profile_image_url){
		this.profile_image_url = profile_image_url;
	}
	
	public void setName( String screen_name ){
		this.screen_name = screen_name;
	}
	
	public String get_location(){
		return location;
	}
	
	public String get_profile_image_url(){
		return profile_image_url;
	}
	
	public String get_Name(){
		return screen_name;
	}
}

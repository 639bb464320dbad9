/*
 * Public String fields that describe one user's record within a vaccine entry.
 */
package com.lanravo.entity;

public class VaccineUserInfo {

	public String uid;
	public String nickname;
	public String jztime;
	public String face;
	public String do_status;
	public String localauth;
	public String id;
}

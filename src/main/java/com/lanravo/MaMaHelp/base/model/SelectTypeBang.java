/*
 * Circle id and name chosen for a new post; it is Serializable so it can be put in an Intent or
 * Bundle extra.
 */
package com.lanravo.MaMaHelp.base.model;

import java.io.Serializable;

/**
 * 发帖时选择的圈子
 */
public class SelectTypeBang implements Serializable {
	public String bid;
	public String name;
}

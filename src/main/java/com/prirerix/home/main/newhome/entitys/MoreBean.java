/*
 * Plain serializable pair of a display name and a web page link for a column's "more" entry.
 */
package com.prirerix.home.main.newhome.entitys;

import java.io.Serializable;

/**
 * 栏目右上角的"更多"。
 */
public class MoreBean implements Serializable {
	public String name;
	public String h5_url;
}

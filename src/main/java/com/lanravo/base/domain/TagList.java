/*
 * Serializable list of selectable post tags, each holding a tag id and a display name.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发帖可选标签
 */
public class TagList implements Serializable {
	public ArrayList<TagSelectInfo> list;

	public static class TagSelectInfo implements Serializable {
		public String tagid;
		public String name;
	}
}

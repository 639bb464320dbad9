/*
 * Serializable holder for one dress-up item with a list of preview pictures.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 装扮（头像挂件/皮肤）
 */
public class DressUpBean implements Serializable {
	public String id;
	public String title;
	/** 预览大图 */
	public ArrayList<String> pic;
}

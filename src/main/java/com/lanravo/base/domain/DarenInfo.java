/*
 * Serializable holder for one featured user on the search page, including a list of pictures as
 * strings.
 */
package com.lanravo.base.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索首页的达人
 */
public class DarenInfo implements Serializable {
	public String uid;
	public String nickname;
	public String face;
	public String doyen_desc;
	public ArrayList<String> doyen_pics;
}

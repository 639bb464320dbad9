package com.lanravo.lib_adv.domain;

import java.io.Serializable;

/**
 * 页面上的浮动私有任务（页面类型 + 对象 id）
 */
public class PrivateTaskInfo implements Serializable {
	public String id;
	public String title;
	public String icon;
	public String url;
	/** 任务出现的页面类型，如 6 为话题详情 */
	public int type;
	/** 任务对应的对象 id（如话题 id），0 为不限 */
	public int target_id;
	/** 停留多少秒完成 */
	public int time;
}

/*
 * Wraps the ad list in info; PPFetusMainBean.Pop uses it for both ad and ad_layer.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页弹窗广告（ad / ad_layer）。
 */
public class PPFetusMainAdChangeBean implements Serializable {
	public List<PPFetusMainAdBean> info;
}

/*
 * Plain Serializable holder of three strings with no logic of its own, so it can be put whole into
 * an Intent or Bundle.
 */
package com.prirerix.home.main.bean;

import java.io.Serializable;

/**
 * 医院邀请码弹窗。
 */
public class PPFetusInviteCodeBean implements Serializable {
	public String title;
	public String content;
	public String url;
}

/*
 * Serializable holder for a coin reward popup, with every field kept as a string.
 */
package com.lanravo.base.domain;

import java.io.Serializable;

/**
 * 首页接口的金币弹窗数据（coins_array），交给头像控件弹出提示
 */
public class CoinsInfo implements Serializable {
	public String title;
	public String coins;
	public String icon;
}

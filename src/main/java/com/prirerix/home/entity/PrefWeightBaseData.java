/*
 * Serializable holder for four text fields used by the smart scale pages.
 */
package com.prirerix.home.entity;

import java.io.Serializable;

/**
 * 智能秤的基本文案，首页取到后存入配置（BASEDATA）供体重页使用。
 */
public class PrefWeightBaseData implements Serializable {
	public String buyDesc;
	public String buyTitle;
	public String disturbNum;
	public String disturbTip;
}

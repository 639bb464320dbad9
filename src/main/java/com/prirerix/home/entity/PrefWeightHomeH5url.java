/*
 * Serializable holder for four smart-scale web page addresses, each kept as a plain string.
 */
package com.prirerix.home.entity;

import java.io.Serializable;

/**
 * 智能秤相关 H5 地址，首页取到后存入配置（WEIGHTH5）。
 */
public class PrefWeightHomeH5url implements Serializable {
	public String smartscale_buy;
	public String smartscale_exchange;
	public String smartscale_protocol;
	public String smartscale_explain;
}

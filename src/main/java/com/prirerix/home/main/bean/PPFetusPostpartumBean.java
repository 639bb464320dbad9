/*
 * Plain holder of postpartum weight values as strings plus an int percent; unlike the other beans
 * here, it does not implement Serializable.
 */
package com.prirerix.home.main.bean;

/**
 * 产后恢复：体重数据。
 */
public class PPFetusPostpartumBean {
	public String current_weight;
	public String prenatal_weight;
	public String target_weight;
	public String range_weight;
	public int percent;
	public String tip_weight;
	public String tip_target_weight;
}

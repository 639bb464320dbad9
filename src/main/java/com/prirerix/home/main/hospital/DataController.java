package com.prirerix.home.main.hospital;

/**
 * 医院模块在页面之间共享的数据。
 */
public class DataController {
	/** 首页显示的产检医院 id */
	public static String hospitalId = "";
}

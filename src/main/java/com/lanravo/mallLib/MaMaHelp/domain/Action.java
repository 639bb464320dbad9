package com.lanravo.mallLib.MaMaHelp.domain;

import java.util.HashMap;

/**
 * 商城页面跳转参数（随 intent 的 "android.intent.extra.ACTION" 传递）
 */
public class Action extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}

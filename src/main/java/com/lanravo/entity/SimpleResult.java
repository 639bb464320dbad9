package com.lanravo.entity;

/**
 * Bare public fields with no parsing. time starts at 0 and the strings start null until assigned.
 */
public class SimpleResult {
	public String img;//图片
	public int time;//返回的状态和信息
	public String othermsg;//正在签到的信息
}

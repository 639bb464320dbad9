/*
 * Payload type of the send-code reply that MallNetManager.geVerCode parses.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

/**
 * 获取验证码的返回：img 非空时需先做图片验证；time 为倒计时秒数
 */
public class MessageInfo {
	public String msg;
	public String img;
	public int time;
}

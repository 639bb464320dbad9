/*
 * Typed mall reply that MallNetManager.post fills by Gson from the JSON fields ret, msg and data.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

/**
 * 商城接口的通用返回：ret 为 "0" 表示成功
 */
public class GeneralResult<T> {
	public String ret;
	public String msg;
	public T data;
}

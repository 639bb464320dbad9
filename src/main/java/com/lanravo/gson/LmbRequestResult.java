/*
 * Generic reply wrapper filled by GsonDealWith; data holds the typed payload.
 */
package com.lanravo.gson;

/**
 * 请求返回内容
 */
public class LmbRequestResult<T> {
	public String ret;
	public String msg;
	public String timestamp;
	public T data;
}

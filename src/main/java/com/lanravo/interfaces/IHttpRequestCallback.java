/*
 * Receives a server reply as raw text for the receiver to parse.
 */
package com.lanravo.interfaces;

/**
 * 调接口返回Json字符串
 */
public interface IHttpRequestCallback {
    void onRequestCallBack(String result);
}

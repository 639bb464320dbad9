/*
 * LmbRequestRunabel drives it: onStart first, then exactly one of onSuccess with the raw response
 * body or onFault with a message.
 */
package com.lanravo.base;

import java.util.Map;

/**
 * LmbRequestRunabel的回调，均在主线程执行
 */
public interface LmbRequestCallBack {

	void onStart(int requestId);

	void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString);

	void onFault(int requestId, String requestUrl, String responseMsg);
}

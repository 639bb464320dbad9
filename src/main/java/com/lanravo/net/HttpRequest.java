/*
 * Static wrappers around CustomerHttpClient that turn any exception into a null result.
 * sendGetRequestWithMd5NEW runs the signed GET on a shared executor and drops its result, and
 * sendPostRequestWithMd5 simply delegates to sendPostRequest.
 */
package com.lanravo.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

	/** 接口签名用的密钥（与 CustomerHttpClient 的签名相同） */
	public static final String myKey = "YOUR_SIGN_KEY";

	/** 带签名的 GET，失败返回 null（同步，须在子线程调用） */
	public static String sendGetRequestWithMd5(Context context, String url, Map<String, String> params) {
		try {
			return CustomerHttpClient.getByMd5(context, url, params);
		} catch (Exception e) {
			// Any exception, including a runtime one, becomes a null return after its stack trace
			// is printed.
			e.printStackTrace();
			return null;
		}
	}

	/** 同上，在后台线程发出，不关心结果（上报类请求） */
	public static void sendGetRequestWithMd5NEW(final Context context, final String url, final Map<String, String> params) {
		// Fire-and-forget: the returned string, or null on failure, is discarded on the worker
		// thread.
		com.lanravo.base.BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				sendGetRequestWithMd5(context, url, params);
			}
		});
	}

	/** POST，失败返回 null（同步） */
	public static String sendPostRequest(Context context, String url, LinkedHashMap<String, String> params) {
		try {
			return CustomerHttpClient.post(context, url, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 带签名参数的 POST（CustomerHttpClient.post 会签名），失败返回 null（同步） */
	public static String sendPostRequestWithMd5(Context context, String url, LinkedHashMap<String, String> params) {
		return sendPostRequest(context, url, params);
	}
}

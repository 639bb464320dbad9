package com.lanravo.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanravo.net.CustomerHttpClient;
import com.lanravo.utils.Logcat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求任务：在线程池中执行，method 0 为带签名的GET，1 为POST；结果交给回调（主线程）
 */
public class LmbRequestRunabel implements Runnable {

	public static final int GET = 0;
	public static final int POST = 1;

	private static final String TAG = "LmbRequestRunabel";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private final int requestId;
	private final String requestUrl;
	private final int method;
	private final Map<String, String> requestParams;
	private final LmbRequestCallBack callBack;

	public LmbRequestRunabel(Context context, int requestId, String url, Map<String, String> params, LmbRequestCallBack callBack) {
		this(context, requestId, url, GET, params, callBack);
	}

	public LmbRequestRunabel(Context context, int requestId, String url, int method, Map<String, String> params, LmbRequestCallBack callBack) {
		this.mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.requestId = requestId;
		this.requestUrl = url;
		this.method = method;
		this.requestParams = params == null ? new LinkedHashMap<String, String>() : params;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		if (callBack != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart(requestId);
				}
			});
		}
		String response = null;
		String error = "网络不给力，请稍后再试";
		try {
			if (method == POST) {
				response = CustomerHttpClient.post(mContext, requestUrl, new LinkedHashMap<String, String>(requestParams));
			} else {
				response = CustomerHttpClient.getByMd5(mContext, requestUrl, requestParams);
			}
		} catch (Exception e) {
			Logcat.e(TAG, "request failed: " + requestUrl + " " + e);
		}
		if (callBack == null) {
			return;
		}
		final String result = response;
		final String msg = error;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(result)) {
					callBack.onSuccess(requestId, requestUrl, requestParams, result);
				} else {
					callBack.onFault(requestId, requestUrl, msg);
				}
			}
		});
	}
}

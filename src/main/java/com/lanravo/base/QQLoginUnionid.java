/*
 * Exchanges a QQ access token for the account's unionid. getQqUnionid calls onStart on the
 * caller's thread and fails at once for an empty token. Otherwise it fetches the endpoint on the
 * shared executor, pulls the JSON object out of the response, and posts onSuccess or onFail to the
 * main thread.
 */
package com.lanravo.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanravo.net.CustomerHttpClient;

import org.json.JSONObject;

/**
 * 用QQ的access_token换取unionid（QQ互联 /oauth2.0/me 接口）
 */
public class QQLoginUnionid {

	private static final String UNIONID_URL = "https://graph.qq.com/oauth2.0/me?unionid=1&fmt=json&access_token=";

	public interface QQLoginUnionidCallBack<T> {
		void onStart();

		void onSuccess(T t);

		void onFail(String errMsg);
	}

	public static void getQqUnionid(final String accessToken, final QQLoginUnionidCallBack<String> callBack) {
		// Created on the calling thread but bound to the main looper, so results reach the main
		// thread wherever the call came from.
		final Handler handler = new Handler(Looper.getMainLooper());
		if (callBack != null) {
			// onStart, and onFail for an empty token, run synchronously on the caller's thread,
			// unlike the later results.
			callBack.onStart();
		}
		if (TextUtils.isEmpty(accessToken)) {
			if (callBack != null) {
				callBack.onFail("access_token is empty");
			}
			return;
		}
		BaseTools.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				String unionid = null;
				String err = "获取unionid失败";
				try {
					String resp = CustomerHttpClient.postByString(UNIONID_URL + accessToken, null);
					if (!TextUtils.isEmpty(resp)) {
						String json = resp.trim();
						// 老接口返回 callback( {...} );
						int s = json.indexOf('{');
						int e = json.lastIndexOf('}');
						if (s >= 0 && e > s) {
							JSONObject obj = new JSONObject(json.substring(s, e + 1));
							unionid = obj.optString("unionid");
							if (TextUtils.isEmpty(unionid)) {
								// When unionid is empty, the server's error_description replaces
								// the default message if one is given.
								err = obj.optString("error_description", err);
							}
						}
					}
				} catch (Exception ex) {
					// Network and parse errors leave unionid null, so they are reported through
					// onFail with the default message.
					ex.printStackTrace();
				}
				final String result = unionid;
				final String msg = err;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack == null) {
							return;
						}
						if (!TextUtils.isEmpty(result)) {
							callBack.onSuccess(result);
						} else {
							callBack.onFail(msg);
						}
					}
				});
			}
		});
	}
}

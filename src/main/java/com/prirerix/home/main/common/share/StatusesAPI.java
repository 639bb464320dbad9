/*
 * Exposes the Weibo status upload calls, but each of them, with or without a picture, only hands
 * the listener a WeiboException. fail posts that callback to a main-thread Handler. The listener
 * therefore always runs on the main thread and is never called from within upload or uploadUrlText
 * itself.
 */
package com.prirerix.home.main.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博发微博接口。本构建没有微博服务（微博 SDK 为替身），发布请求都以"微博不可用"失败回调。
 */
public class StatusesAPI {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
	}

	private void fail(final RequestListener listener) {
		// With a null listener, nothing is posted and the call simply returns.
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("weibo is not available"));
			}
		});
	}

	/** 发一条带图片的微博 */
	public void upload(String content, Bitmap bitmap, String lat, String lng, RequestListener listener) {
		fail(listener);
	}

	/** 发一条带网络图片的微博 */
	public void uploadUrlText(String content, String url, String picId, String lat, String lng, RequestListener listener) {
		fail(listener);
	}
}

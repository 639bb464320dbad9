/*
 * Offers the one-tap phone login calls but answers every request with an unsupported result.
 * getAuthPhoneInfo and quickAuth each post a report to the main thread. The report calls the
 * registered callback with the event id and a JSON object holding resultCode 200010 and a
 * description.
 */
package com.lanravo.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 本机号码一键登录。运营商认证sdk不在此构建中：取号和授权都回报"不支持"（resultCode 200010），
 * 页面于是走其他登录方式。
 * 事件：10000 取号结果，10001 授权结果
 */
public class QuickLoginManager {

	public static final int EVENT_PRE_GET_PHONE = 10000;
	public static final int EVENT_AUTH = 10001;
	/** 运营商sdk不可用 */
	private static final String CODE_UNSUPPORTED = "200010";

	public interface IEventCallBack {
		void onCallBack(int eventId, JSONObject info, Context context);
	}

	public interface IRightClickEvent {
		void onClickRight(Context context);
	}

	private final Context mContext;
	/**
	 * Read when the posted report runs, not when it is queued, so a callback set right after
	 * getAuthPhoneInfo still receives that result.
	 */
	private IEventCallBack iEventCallBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public QuickLoginManager(Context context) {
		this.mContext = context;
	}

	public QuickLoginManager setiEventCallBack(IEventCallBack callBack) {
		this.iEventCallBack = callBack;
		return this;
	}

	/** 授权页右上角按钮：没有授权页，不会被点到 */
	public QuickLoginManager setiRightClickEvent(IRightClickEvent event) {
		return this;
	}

	/** 预取号 */
	public void getAuthPhoneInfo() {
		report(EVENT_PRE_GET_PHONE);
	}

	/** 授权登录 */
	public void quickAuth() {
		report(EVENT_AUTH);
	}

	private void report(final int eventId) {
		// Posting keeps delivery asynchronous even when called from the main thread, so the
		// caller's own method returns before the callback runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (iEventCallBack == null) {
					return;
				}
				JSONObject info = new JSONObject();
				// put declares JSONException, but with fixed non-null keys and string values
				// nothing is thrown here.
				try {
					info.put("resultCode", CODE_UNSUPPORTED);
					info.put("desc", "quick login unsupported");
				} catch (Exception e) {
				}
				iEventCallBack.onCallBack(eventId, info, mContext);
			}
		});
	}
}

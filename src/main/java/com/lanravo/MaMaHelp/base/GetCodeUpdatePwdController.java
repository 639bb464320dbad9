/*
 * Sends requests to get an SMS verification code and to reset a password with that code. Both
 * calls build an ordered parameter map and post it on the shared executor from BaseTools. Request
 * events are then mapped onto the caller's callback: onBefore when the request starts, then
 * onSuccess with the raw response or onError with the fault message, then onAfter in both cases.
 */
package com.lanravo.MaMaHelp.base;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取短信验证码、通过验证码修改密码
 */
public class GetCodeUpdatePwdController {

	/**
	 * onError receives the fault message string from the request. onAfter follows both success and
	 * error, so it is the place to undo anything done in onBefore.
	 */
	public interface GetVerificationCodeControllerCallBack {
		void onSuccess(String json);

		void onError(Object errorMessage);

		void onBefore();

		void onAfter();
	}

	/** send：是否发送（"0"）；type：验证码用途 */
	public static void getVeriCode(String mobile, String send, String type, GetVerificationCodeControllerCallBack callBack) {
		// A LinkedHashMap keeps the parameters in insertion order: mobile, send, type.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("send", send);
		params.put("type", type);
		post(BaseDefine.host + "/user-member/sendcode", params, callBack);
	}

	public static void setUpdatePassword(String mobile, String code, String password, GetVerificationCodeControllerCallBack callBack) {
		// The new password is sent as given; nothing here checks or transforms it.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
		post(BaseDefine.host + "/user/member/resetpwd", params, callBack);
	}

	/**
	 * A null callback is allowed: the request is still sent and its results are ignored.
	 */
	private static void post(String url, Map<String, String> params, final GetVerificationCodeControllerCallBack callBack) {
		// Uses request id 0 and the application context, so the request does not hold on to any
		// page.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(AppManagerWrapper.getInstance().getmApplication(), 0, url, LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			@Override
			public void onStart(int requestId) {
				if (callBack != null) {
					callBack.onBefore();
				}
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				if (callBack != null) {
					callBack.onSuccess(responseString);
					callBack.onAfter();
				}
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
				if (callBack != null) {
					callBack.onError(responseMsg);
					callBack.onAfter();
				}
			}
		}));
	}
}

/*
 * Sends POST requests to one fixed HTTPS host and reports the reply body as a string through
 * IHttpRequestCallback. Both doRequestData overloads add common client fields to the parameters
 * and then call doExcute. doExcute loads cookies into the shared HttpUtils client, sends the
 * request, and can show a LoadingDialog from onStart until a reply or failure arrives.
 */
package com.lanravo.services;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanravo.interfaces.IHttpRequestCallback;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;

public class HttpRequestService {

	/**
	 * One client serves every request from this instance, and doExcute replaces its cookie store
	 * at the start of each call.
	 */
	private HttpUtils asyncHttpClient;

	public HttpRequestService() {
		if (asyncHttpClient == null) {
			// The 10000 argument is the client's connection timeout in milliseconds.
			asyncHttpClient = new HttpUtils(10000);
		}
	}

	/***
	 * 请求方法
	 * 
	 * @param context
	 *            上下文
	 * @param requestUrl
	 *            请求地址
	 * @param requestParams
	 *            参数集合
	 * @param requestCallback
	 *            回调接口
	 * **/
	public void doRequestData(final Context context, final String requestUrl,
			final RequestParams requestParams,
			final IHttpRequestCallback requestCallback) {
		// The stamping matches the other overload, but the loading dialog is always on. An
		// exception here is only printed, so the callback never fires for that request.
		try {
			requestParams.addBodyParameter("os", "android");
			requestParams.addBodyParameter("timestamp",
					System.currentTimeMillis() + "");
			requestParams.addBodyParameter("client_flag", "preg");
			requestParams.addBodyParameter("client_ver", Define.client_ver);
			doExcute(context, true, requestUrl, requestParams, requestCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 请求方法
	 * 
	 * @param context
	 *            上下文
	 * @param isShowDialog
	 *            是否弹出进度条
	 * @param requestUrl
	 *            请求地址
	 * @param requestParams
	 *            参数集合
	 * @param requestCallback
	 *            回调接口
	 * **/
	public void doRequestData(final Context context,
			final boolean isShowDialog, final String requestUrl,
			final RequestParams requestParams,
			final IHttpRequestCallback requestCallback) {
		try {
			requestParams.addBodyParameter("os", "android");
			requestParams.addBodyParameter("timestamp",
					System.currentTimeMillis() + "");
			requestParams.addBodyParameter("client_flag", "preg");
			requestParams.addBodyParameter("client_ver", Define.client_ver);
			doExcute(context, isShowDialog, requestUrl, requestParams,
					requestCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 执行方法
	 * 
	 * @param context
	 *            上下文
	 * @param isShowDialog
	 *            是否弹出进度条
	 * @param requestUrl
	 *            请求地址
	 * @param requestParams
	 *            参数集合
	 * @param requestCallback
	 *            回调接口
	 * **/
	private void doExcute(final Context context, final boolean isShowDialog,
			final String requestUrl, final RequestParams requestParams,
			final IHttpRequestCallback requestCallback) {
		// Cookies are reloaded before each send, so every request carries whatever Tools currently
		// returns for this context.
		asyncHttpClient.configCookieStore(Tools.getCookie(context));
		Common.showDeBug("https://open.api.example" + requestUrl);
		// requestUrl is a path joined straight onto the fixed host, so it must begin with "/". For
		// example, "/preg/quickening/add" becomes the full endpoint.
		asyncHttpClient.send(HttpRequest.HttpMethod.POST, "https://open.api.example" + requestUrl,
				requestParams, new RequestCallBack<String>() {
					// This dialog belongs to one request and stays null when isShowDialog is
					// false, a case doCloseDialog tolerates.
					private LoadingDialog loadingDialog;

					@Override
					public void onStart() {
						super.onStart();
						if (isShowDialog) {
							doCreateDialog();
						}
					}

					private void doCreateDialog() {
						loadingDialog = new LoadingDialog(context);
						loadingDialog.show();
					}

					private void doCloseDialog() {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.cancel();
							loadingDialog = null;
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						if (isShowDialog) {
							doCloseDialog();
						}
						// "99" is the failure marker that callers test for; neither the exception
						// nor msg is passed on.
						requestCallback.onRequestCallBack("99");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (requestCallback != null) {
								responseInfo.getAllHeaders(); // 获取相应报头信息
								String result = responseInfo.result;
								Common.showDeBug(result);
								requestCallback.onRequestCallBack(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog closes after the callback has run, even if the callback
						// threw, because that exception is caught above.
						if (isShowDialog) {
							doCloseDialog();
						}
					}
				});
	}
}

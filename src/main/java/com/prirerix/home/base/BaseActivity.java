/*
 * Base for pregnancy-module pages. It adds to LmbBaseActivity a loading dialog and a
 * PreferenceUtil, both created in onCreate, along with an overridable back-button hook, a request
 * runner and empty request callbacks. HomeFormScreen and HomeListScreen build on it and override
 * onSuccess and onFault.
 */
package com.prirerix.home.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import com.baidu.location.LocationClient;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.preg.view.LoadingDialog;
import com.prirerix.home.utils.PreferenceUtil;

/**
 * 孕期模块页面的基类：在 LmbBaseActivity（标题栏、重新加载、线程池、提示）之上加
 * 加载框、配置、标题栏返回键回调（backBtnClick）与请求回调的默认实现。
 */
public class BaseActivity extends LmbBaseActivity implements LmbRequestCallBack {

	protected LoadingDialog loadingDialog;
	protected PreferenceUtil preferenceUtil;
	/** 百度定位客户端（需要定位的页面创建） */
	public LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceUtil = PreferenceUtil.getInstance(this);
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Only this View overload rewires the header bar, replacing the bar's default finish with
		// backBtnClick so subclasses can intercept it. The listener ignores the returned boolean.
		if (getTitleHeaderBar() != null && getTitleHeaderBar().getmLeftImageView() != null) {
			getTitleHeaderBar().getmLeftImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backBtnClick();
				}
			});
		}
	}

	/** 标题栏返回键；子类可拦截，返回 true 表示已处理 */
	protected boolean backBtnClick() {
		finish();
		return true;
	}

	/** 在线程池里执行请求 */
	public void requestData(Runnable runnable) {
		executorService.execute(runnable);
	}

	/** 页面收到的字符串/数字/布尔 extras，作为请求参数 */
	protected Map<String, String> extrasAsParams() {
		Map<String, String> params = new LinkedHashMap<>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object v = extras.get(key);
				// Other extra types, such as Parcelables or arrays, are dropped. For example,
				// Integer 12 becomes "12" and Boolean true becomes "true". With no extras the map
				// is empty, and LinkedHashMap keeps the Bundle's key order.
				if (v instanceof String || v instanceof Number || v instanceof Boolean) {
					params.put(key, String.valueOf(v));
				}
			}
		}
		return params;
	}

	/** 请求回调的默认实现：子类按需覆盖 */
	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
	}

	public void showLoadingDialog() {
		// loadingDialog is created in onCreate, so this must not run before it.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void showLoadingDialogNotCancelable(Activity activity, String msg) {
		// Cancelable stays false until dismissLoadingDialog resets it.
		loadingDialog.setCancelable(false);
		showLoadingDialog();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Resetting here means one non-cancelable show does not leave later plain shows
			// non-cancelable.
			loadingDialog.setCancelable(true);
		}
	}

	@Override
	public void dismissLoading(android.content.Context context) {
		super.dismissLoading(context);
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to a window that is
		// going away.
		dismissLoadingDialog();
		super.onDestroy();
	}
}

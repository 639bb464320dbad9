/*
 * Base Fragment for the pregnancy module. It has its own three-thread request pool,
 * PreferenceUtil, a loading dialog made on first use, guarded toasts, and empty request and click
 * callbacks. The pool is shut down in onDestroy, after which requestData silently drops work.
 */
package com.prirerix.home.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.preg.view.LoadingDialog;
import com.prirerix.home.utils.PreferenceUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 孕期模块 Fragment 基类：请求线程池、配置、加载框与提示。
 */
public class BaseFragment extends Fragment implements View.OnClickListener, LmbRequestCallBack {

	/** 关闭（onDestroy）后再提交的请求被丢弃：页面已不在 */
	public ExecutorService executorService = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
	public PreferenceUtil preferenceUtil;
	protected Activity activity;
	protected LoadingDialog loadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		preferenceUtil = PreferenceUtil.getInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers the case where onAttach did not set activity; preferenceUtil is then filled from
		// the same activity.
		if (activity == null) {
			activity = getActivity();
		}
		if (preferenceUtil == null && activity != null) {
			preferenceUtil = PreferenceUtil.getInstance(activity);
		}
	}

	@Override
	public void onClick(View v) {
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

	/** 在线程池里执行请求 */
	public void requestData(Runnable runnable) {
		// Up to three requests run at once and the rest wait in an unbounded queue. After
		// shutdown, tasks already queued still run, but DiscardPolicy drops new ones without
		// throwing.
		executorService.execute(runnable);
	}

	public void showShortToast(String text) {
		// Toasts are skipped when the fragment is detached, its activity is finishing, or the text
		// is null or empty.
		if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Created on the first show against the current activity, then reused.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		dismissLoadingDialog();
		// shutdown does not interrupt anything, so running and queued requests still finish.
		executorService.shutdown();
		super.onDestroy();
	}
}

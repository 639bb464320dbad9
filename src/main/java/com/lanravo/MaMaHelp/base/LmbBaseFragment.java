/*
 * Base class for fragments. It keeps the activity from onAttach for showing toasts. It owns a
 * three-thread pool that is shut down in onDestroy, after which new submissions are rejected.
 * Every toast method does nothing before onAttach, and the string versions also skip null or empty
 * text.
 */
package com.lanravo.MaMaHelp.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MaMaHelp 碎片基类
 */
public class LmbBaseFragment extends Fragment {

	protected Activity activity;
	/** 后台请求线程池 */
	protected ExecutorService executorService = Executors.newFixedThreadPool(3);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// activity stays null until a fragment is attached to an Activity, which is why each toast
		// method checks it.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public void onDestroy() {
		// Tasks already submitted still run to completion; only new submissions are refused.
		executorService.shutdown();
		super.onDestroy();
	}

	public void showShortToast(String msg) {
		if (activity != null && !TextUtils.isEmpty(msg)) {
			LmbToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLongToast(String msg) {
		if (activity != null && !TextUtils.isEmpty(msg)) {
			LmbToast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showLongToast(int resId) {
		if (activity != null) {
			LmbToast.makeText(activity, resId, Toast.LENGTH_LONG).show();
		}
	}

	public void showShortToast(int resId) {
		if (activity != null) {
			LmbToast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
		}
	}
}

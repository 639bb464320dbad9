package com.lanravo.MaMaMall.pay;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (com.alipay.sdk, not served): every payment answers
 * "not paid" (onFailed), so nothing is charged.
 * 支付宝支付：本构建没有支付宝 SDK，支付一律返回未支付
 */
public class AliPay {

	public interface PayListener {
		void onSuccess();

		void onFailed();
	}

	private final Activity activity;
	private PayListener listener;

	public AliPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayListener(PayListener listener) {
		this.listener = listener;
	}

	public void pay(String orderString) {
		if (listener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFailed();
				}
			});
		}
	}
}

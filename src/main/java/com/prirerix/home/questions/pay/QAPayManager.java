/*
 * Shows a payment dialog for a question order. setPayBean parses the order JSON, and show reports
 * that order's number as unpaid.
 */
package com.prirerix.home.questions.pay;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * 问答付费：显示订单（辣豆/金额），支付通道在本构建中不可用，始终按未支付处理。
 */
public class QAPayManager {

	private final Activity activity;
	private JSONObject payBean;

	public QAPayManager(Activity activity) {
		this.activity = activity;
	}

	public void setPayBean(String json) {
		try {
			payBean = new JSONObject(json);
		} catch (Exception e) {
			// Bad JSON clears the stored order, so show then prints an empty order number.
			payBean = null;
		}
	}

	public void show() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		String order = payBean == null ? "" : payBean.optString("order_no");
		new AlertDialog.Builder(activity).setTitle("支付")
				.setMessage("订单 " + order + " 未支付：当前无法使用支付。")
				.setPositiveButton("知道了", null).show();
	}
}

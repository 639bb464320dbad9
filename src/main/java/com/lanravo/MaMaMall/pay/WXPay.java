/*
 * Starts a WeChat payment from a JSON parameter string and reports the outcome through
 * PayListener. pay() builds a PayReq from the JSON, registers a one-shot receiver and then sends
 * the request. The result arrives later as an ACTION_PAY_RESULT broadcast whose errCode selects
 * success, cancel or failure. A setup exception, a missing WeChat app or a refused send is
 * reported as failure straight away. When no listener is set, every outcome is dropped without
 * notice.
 */
package com.lanravo.MaMaMall.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;

import org.json.JSONObject;

/**
 * 微信支付：param 为服务端下发的支付参数（json）；结果由微信回调页以广播 ACTION_PAY_RESULT（extra "errCode"）送回
 */
public class WXPay {

	/**
	 * The broadcast action this class listens for; whatever delivers the payment result must send
	 * this exact action with an int "errCode" extra.
	 */
	public static final String ACTION_PAY_RESULT = "com.lanravo.MaMaMall.pay.WX_PAY_RESULT";

	public interface PayListener {
		void onSuccess();

		void onFailed();

		void onCanceled();
	}

	private final Activity activity;
	private PayListener listener;
	private BroadcastReceiver receiver;

	public WXPay(Activity activity) {
		this.activity = activity;
	}

	public void setPayListener(PayListener listener) {
		this.listener = listener;
	}

	public void pay(String param) {
		try {
			JSONObject json = new JSONObject(param);
			// The JSON "appid" takes precedence; the id from Constant is used only when that key
			// is absent.
			String appId = json.optString("appid", Constant.getWX_APP_ID());
			IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
			api.registerApp(appId);
			// When WeChat is not installed, failure is reported before any receiver is registered,
			// so nothing needs undoing.
			if (!api.isWXAppInstalled()) {
				failed();
				return;
			}
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = json.optString("partnerid");
			req.prepayId = json.optString("prepayid");
			// "package" defaults to "Sign=WXPay" when the server omits it; any other missing field
			// becomes an empty string.
			req.packageValue = json.optString("package", "Sign=WXPay");
			req.nonceStr = json.optString("noncestr");
			req.timeStamp = json.optString("timestamp");
			req.sign = json.optString("sign");
			// The receiver is registered before the request is sent so that it is already
			// listening when the reply arrives; a false return from sendReq removes it again.
			registerPayReceiver();
			if (!api.sendReq(req)) {
				unregisterPayReceiver();
				failed();
			}
		} catch (Exception e) {
			// Malformed JSON or any exception from the SDK ends in onFailed.
			failed();
		}
	}

	private void failed() {
		if (listener != null) {
			listener.onFailed();
		}
	}

	private void registerPayReceiver() {
		// Drops any receiver left from an earlier pay() call, so at most one is registered at a
		// time.
		unregisterPayReceiver();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregisters before dispatching, so each registration delivers at most one
				// callback.
				unregisterPayReceiver();
				if (listener == null) {
					return;
				}
				// errCode 0 means success and -2 means canceled; a missing extra reads as -1,
				// which is treated as failure like every other code.
				int code = intent.getIntExtra("errCode", -1);
				if (code == 0) {
					listener.onSuccess();
				} else if (code == -2) {
					listener.onCanceled();
				} else {
					listener.onFailed();
				}
			}
		};
		activity.registerReceiver(receiver, new IntentFilter(ACTION_PAY_RESULT));
	}

	/**
	 * Does nothing when no receiver is held, and swallows the exception that is thrown when the
	 * receiver has already been unregistered.
	 */
	public void unregisterPayReceiver() {
		if (receiver != null) {
			try {
				activity.unregisterReceiver(receiver);
			} catch (Exception e) {
				// 已注销
			}
			receiver = null;
		}
	}
}

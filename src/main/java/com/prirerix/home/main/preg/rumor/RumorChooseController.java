package com.prirerix.home.main.preg.rumor;

import android.os.Handler;
import android.os.Looper;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.net.CustomerHttpClient;
import com.prirerix.home.base.PregDefine;

import java.util.LinkedHashMap;

/**
 * 提交辟谣题的作答，结果在主线程交给回调。
 */
public class RumorChooseController {

	public interface RumorChooseControllerCallBack<T> {
		void onBefore();

		void onSuccess(T result);

		void onError(String msg);

		void onAfter();
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param id        题目 id
	 * @param do_answer 用户选择：1 对 0 错
	 * @param answer    正确答案
	 */
	public static void doRumorChoose(final String id, final String do_answer, final String answer,
			final RumorChooseControllerCallBack<String> callBack) {
		callBack.onBefore();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					LinkedHashMap<String, String> params = new LinkedHashMap<>();
					params.put("id", id);
					params.put("do_answer", do_answer);
					result = CustomerHttpClient.post(AppManagerWrapper.getInstance().getmApplication(), PregDefine.host + "/preg/cutrumor/answer", params);
				} catch (Exception e) {
					result = null;
				}
				final String r = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (r != null && r.length() > 0) {
							callBack.onSuccess(r);
						} else {
							callBack.onError("网络不给力，请稍后再试");
						}
						callBack.onAfter();
					}
				});
			}
		}).start();
	}
}

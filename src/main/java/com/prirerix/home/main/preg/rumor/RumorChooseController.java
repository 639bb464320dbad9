/*
 * Posts the user's choice on a rumor question to /preg/cutrumor/answer as a task on the shared
 * executor and reports through a four-step callback. onBefore runs synchronously before the task
 * is queued; onAfter follows onSuccess in the success path and onError in the fault path.
 */
package com.prirerix.home.main.preg.rumor;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.prirerix.home.base.PregDefine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 提交辟谣题的作答，结果在主线程交给回调。
 */
public class RumorChooseController {

	/**
	 * Callback contract for doRumorChoose; T is the raw response string in that method.
	 */
	public interface RumorChooseControllerCallBack<T> {
		void onBefore();

		void onSuccess(T result);

		void onError(String msg);

		void onAfter();
	}

	/**
	 * @param id        题目 id
	 * @param do_answer 用户选择：1 对 0 错
	 * @param answer    正确答案
	 */
	public static void doRumorChoose(final String id, final String do_answer, final String answer,
			final RumorChooseControllerCallBack<String> callBack) {
		// Runs on the caller's thread before the task is queued, so a caller can show progress
		// before any network work starts.
		callBack.onBefore();
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("id", id);
		params.put("do_answer", do_answer);
		// The request uses id 0 and the application context, so it is not tied to a screen that
		// may close.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(AppManagerWrapper.getInstance().getmApplication(), 0,
				PregDefine.host + "/preg/cutrumor/answer", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
					@Override
					public void onStart(int requestId) {
					}

					@Override
					public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
						// The raw response string goes straight to the caller; no parsing or ret
						// check happens here.
						callBack.onSuccess(responseString);
						callBack.onAfter();
					}

					@Override
					public void onFault(int requestId, String requestUrl, String responseMsg) {
						callBack.onError(responseMsg);
						callBack.onAfter();
					}
				}));
	}
}

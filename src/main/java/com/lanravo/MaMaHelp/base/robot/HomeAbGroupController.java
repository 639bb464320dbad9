/*
 * Fetches the after-login config on the shared executor. When "ret" is "0" and "data" is an
 * object, "data" is parsed with Gson into HomeAbGroupControllerBean. The result is stored in the
 * static confBean and reported. The callback order is onBefore, then onSuccess or onError(null),
 * then onAfter. The callback must not be null.
 */
package com.lanravo.MaMaHelp.base.robot;

import android.content.Context;

import com.google.gson.Gson;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后的首页配置（新旧首页分组、机器人、隐私政策弹窗、发帖奖励）
 */
public class HomeAbGroupController {

	/** 最近一次取到的配置 */
	public static HomeAbGroupControllerBean confBean;

	/**
	 * Generic over the data type, but here onError always gets null.
	 */
	public interface HomeAbGroupControllerCallBack<T> {
		void onSuccess(T data);

		void onError(T data);

		void onBefore();

		void onAfter();
	}

	public static class HomeAbGroupControllerBean {
		/** 1 为新首页 */
		public int is_new_index;
		public RobotBean robot;
		public PrivacyClauseModalBean privacy_clause_modal;
		public AddTopicCoinBean add_topic_coin;

		public static class PrivacyClauseModalBean {
			/** 1 为需要弹出 */
			public int show;
			public String title;
			public String content;
			public String btn_text;
		}

		/** 首页小助手配置 */
		public static class RobotBean {
			/** 轮换间隔（秒） */
			public int interval;
			public String icon;
			public String url;
			public List<String> texts;

			/**
			 * Gson writes the public fields as JSON, which is parsed back into a JSONObject. Any
			 * failure returns null.
			 */
			public JSONObject toJsonObject() {
				try {
					return new JSONObject(new Gson().toJson(this));
				} catch (Exception e) {
					return null;
				}
			}
		}

		public static class AddTopicCoinBean {
			public String coins;
		}
	}

	public static void getAfterLoginConf(Context context, final HomeAbGroupControllerCallBack<HomeAbGroupControllerBean> callBack) {
		String url = BaseDefine.host + "/user-conf/afterLogin";
		// The request is sent with an empty parameter map.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(context, 0, url, new LinkedHashMap<String, String>(), new LmbRequestCallBack() {
			@Override
			public void onStart(int requestId) {
				callBack.onBefore();
			}

			@Override
			public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
				HomeAbGroupControllerBean bean = null;
				try {
					JSONObject json = new JSONObject(responseString);
					// optString makes a numeric 0 and a string "0" compare the same. A missing
					// "data" object counts as failure.
					if ("0".equals(json.optString("ret")) && json.optJSONObject("data") != null) {
						// Gson fills fields by JSON key name: unknown keys are ignored, and
						// missing ones keep 0 or null.
						bean = new Gson().fromJson(json.optJSONObject("data").toString(), HomeAbGroupControllerBean.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean != null) {
					// confBean is replaced only on success, so a failed fetch keeps the previous
					// config.
					confBean = bean;
					callBack.onSuccess(bean);
				} else {
					callBack.onError(null);
				}
				// onAfter runs after both outcomes, so loading state set in onBefore can be
				// cleared here.
				callBack.onAfter();
			}

			@Override
			public void onFault(int requestId, String requestUrl, String responseMsg) {
				callBack.onError(null);
				callBack.onAfter();
			}
		}));
	}
}

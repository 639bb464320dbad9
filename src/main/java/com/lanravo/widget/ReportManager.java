/*
 * Reports a user in two steps: showSelectLayout lists the reasons in an AlertDialog and passes the
 * chosen reason id to the registered callback, and reportUser posts that id with the target uid on
 * a background executor, showing the server's result as a toast.
 */
package com.lanravo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 举报用户：先选举报原因，再提交
 */
public class ReportManager {

	public interface IDataCallBack {
		void onReasonId(String reasonId);
	}

	/** 原因id为序号，从1开始 */
	private static final String[] REASONS = {"广告", "色情", "人身攻击", "政治敏感", "欺诈", "其他"};

	private IDataCallBack iDataCallBack;

	public void setiDataCallBack(IDataCallBack callBack) {
		this.iDataCallBack = callBack;
	}

	/** 弹出举报原因列表，选中后回调原因id */
	public void showSelectLayout(FragmentActivity activity) {
		// No dialog for a missing or finishing activity, since it has no usable window.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("举报原因").setItems(REASONS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (iDataCallBack != null) {
					// which is zero-based, so the first reason becomes "1".
					iDataCallBack.onReasonId(String.valueOf(which + 1));
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	/** 提交对用户 uid 的举报 */
	public static void reportUser(final LmbBaseActivity activity, String uid, String reasonId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("touid", uid);
		params.put("reason", reasonId);
		// The application context is used for the toasts so they do not depend on the activity
		// still being alive when the response arrives.
		final Context app = activity.getApplicationContext();
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(activity, 0, BaseDefine.host + "/user/report",
				LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
					@Override
					public void onStart(int requestId) {
					}

					@Override
					public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
						String msg = "举报成功";
						try {
							JSONObject obj = new JSONObject(responseString);
							// A "ret" other than "0" shows the server's "msg", or a generic
							// failure text when there is none; a body that cannot be parsed also
							// counts as failure.
							if (!"0".equals(obj.optString("ret"))) {
								msg = obj.optString("msg", "举报失败");
							}
						} catch (Exception e) {
							msg = "举报失败";
						}
						BaseTools.showShortToast(app, msg);
					}

					@Override
					public void onFault(int requestId, String requestUrl, String responseMsg) {
						// Network faults show the message passed on by the request layer.
						BaseTools.showShortToast(app, responseMsg);
					}
				}));
	}
}

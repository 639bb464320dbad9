package com.prirerix.home.utils;

import android.app.Activity;

import com.lanravo.base.BaseTools;
import com.lanravo.utils.Tools;

/**
 * 设置页的"检查更新"：检查开始时通知调用方，检查与升级提示沿用 com.lanravo.update.UpdateManager_manual_preg。
 */
public class UpdateManager_manual_preg extends com.lanravo.update.UpdateManager_manual_preg {

	public interface UpdateManagerControllerCallBack {
		void onStart();

		void onSuccess(int err, String msg, String onlineVersion, String link, String md5, double size);

		void onFail(String error);
	}

	private final Activity activity;

	public UpdateManager_manual_preg(Activity activity) {
		super(activity, activity);
		this.activity = activity;
	}

	/**
	 * @param manual 用户手动检查
	 * @param extra  附加参数（未用）
	 */
	public void checkUpdateInfo(boolean manual, Object extra, UpdateManagerControllerCallBack callBack) {
		if (callBack != null) {
			callBack.onStart();
		}
		try {
			checkUpdateInfo(Tools.getAppVersionName(activity), BaseTools.getIMEI(activity));
		} catch (Exception e) {
			if (callBack != null) {
				callBack.onFail(e.getMessage());
			}
		}
	}
}

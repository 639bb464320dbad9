package com.prirerix.home.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 孕期模块的通用跳转：在 com.lanravo.utils.Common 之上加小程序回跳参数、scheme 跳转与加群记录。
 */
public class Common extends com.lanravo.utils.Common {

	/** 从微信小程序回到 App 时带回的参数，MainAct 处理后清空 */
	public static String wxExtInfo = "";

	/** 通过 scheme 打开 App（如 xxx://open?typeId=7&typeValue=url）：进入首页后按广告跳转规则打开目标页 */
	public static void checkFromScheme(Activity activity) {
		Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
		if (data == null || data.isOpaque()) {
			return;
		}
		String typeId = data.getQueryParameter("typeId");
		if (TextUtils.isEmpty(typeId)) {
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("typeId", typeId);
		extras.putString("typeValue", data.getQueryParameter("typeValue"));
		String tid = data.getQueryParameter("tid");
		if (!TextUtils.isEmpty(tid)) {
			extras.putString("tid", tid);
		}
		JumpFromAD(activity, extras);
	}

	/** 记下通过通知加入的群 */
	public static void isJoinGroup(Context context, String gid) {
		if (!TextUtils.isEmpty(gid)) {
			PreferenceUtil.getInstance(context).saveBoolean("group_joined_" + gid, true);
		}
	}
}

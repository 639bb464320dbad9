/*
 * Wraps the WeChat open SDK. getWxApi creates and registers an IWXAPI with the app id; when WeChat
 * is not installed it shows a toast and returns null. startMiniProgram uses it to launch the
 * release build of a mini program.
 */
package com.lanravo.lib_share.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;

/**
 * 分享相关的小功能
 */
public class ShareFunctionUtil {

	/** 打开微信小程序：userName 为小程序原始 id，path 为页面路径 */
	public static void startMiniProgram(Context context, String userName, String path) {
		// An empty original id returns silently, without the not-installed check.
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		IWXAPI api = getWxApi(context);
		if (api == null) {
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		req.path = path;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req);
	}

	/** 注册好的微信接口；未安装微信时提示并返回 null */
	static IWXAPI getWxApi(Context context) {
		// A new API object is created and registered on every call; none is cached.
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.getWX_APP_ID(), true);
		api.registerApp(Constant.getWX_APP_ID());
		if (!api.isWXAppInstalled()) {
			LmbToast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
			return null;
		}
		return api;
	}
}

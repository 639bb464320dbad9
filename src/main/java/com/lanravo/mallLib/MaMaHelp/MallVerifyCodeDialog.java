/*
 * A factory that returns a VerifyCodeDialog built only from the activity, mobile, send and type.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.app.Dialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.widget.VerifyCodeDialog;

import java.util.concurrent.ExecutorService;

/**
 * 商城的图片验证码弹窗：即 VerifyCodeDialog（输入图片验证码后再发短信验证码）
 */
public class MallVerifyCodeDialog {

	/** img、imageLoader、executorService 由 VerifyCodeDialog 自己处理（它会重新取验证码图片） */
	public static Dialog createDialog(String mobile, String send, String type, Activity activity, String img, ImageLoader imageLoader,
			Object listener, ExecutorService executorService, Object extra) {
		// listener and extra are not passed on either, so callers get no callback through this
		// factory.
		return new VerifyCodeDialog(activity, mobile, send, type);
	}
}

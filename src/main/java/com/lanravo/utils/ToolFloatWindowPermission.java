package com.lanravo.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：已有权限直接回调true；没有时回调false（由调用处决定是否引导开启）
 */
public class ToolFloatWindowPermission {

	public interface PermissionCallback {
		void onGranted(boolean result);
	}

	private final Context context;
	private PermissionCallback callback;

	private ToolFloatWindowPermission(Context context) {
		this.context = context;
	}

	public static ToolFloatWindowPermission requestFloatWindowPermission(Context context) {
		return new ToolFloatWindowPermission(context);
	}

	public ToolFloatWindowPermission setPermissionCallback(PermissionCallback callback) {
		this.callback = callback;
		return this;
	}

	public void request() {
		boolean granted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
			granted = Settings.canDrawOverlays(context);
		}
		if (callback != null) {
			callback.onGranted(granted);
		}
	}
}

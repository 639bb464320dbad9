/*
 * Passes the context and extras straight to Common.JumpFromAD and returns its boolean result
 * unchanged, adding no checks of its own.
 */
package com.prirerix.home.main.common;

import android.content.Context;
import android.os.Bundle;

import com.lanravo.utils.Common;

/**
 * 孕期首页广告/banner 的跳转：typeId/typeValue/tid/mFrom 交给通用的广告跳转处理。
 */
public class PPAdvertisementCommon {

	public static boolean JumpFromAD(Context context, Bundle extras) {
		return Common.JumpFromAD(context, extras);
	}
}

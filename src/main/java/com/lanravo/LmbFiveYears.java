/*
 * Stores the home-title config JSON as a string under key lmbang_home_title in a private
 * preferences file, writing an empty string for null and doing nothing when there is no
 * application context.
 */
package com.lanravo;

import android.content.Context;

import com.lanravo.base.AppManagerWrapper;

import org.json.JSONObject;

/**
 * 首页标题的运营配置（接口 lmbang_home_title），存入偏好设置，首页读取
 */
public class LmbFiveYears {

	private static final String PREF = "lmb_five_years";

	public static void saveData(JSONObject data) {
		Context context = AppManagerWrapper.getInstance().getmApplication();
		if (context == null) {
			return;
		}
		context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
				.putString("lmbang_home_title", data == null ? "" : data.toString()).commit();
	}
}

package com.prirerix.home.main.common.genericTemplate;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 食谱详情：即 com.lanravo.pregnancypartner.RecipesDetailAct 页面，加上孕期模块调用的启动方法。
 */
public class RecipesDetailAct extends com.lanravo.pregnancypartner.RecipesDetailAct {

	public static void startInstance(Context context, String id, boolean isFromPush) {
		Intent intent = new Intent(context, RecipesDetailAct.class);
		intent.putExtra("id", id);
		intent.putExtra("isFromPush", isFromPush);
		Tools.startActivity(context, intent);
	}
}

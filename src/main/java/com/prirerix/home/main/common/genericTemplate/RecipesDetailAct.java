package com.prirerix.home.main.common.genericTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 食谱详情：即 com.lanravo.pregnancypartner.RecipesDetailAct 页面，加上孕期模块调用的启动方法。
 */
public class RecipesDetailAct extends com.lanravo.pregnancypartner.RecipesDetailAct {

	public static void startInstance(Context context, String id, boolean isFromPush) {
		Intent intent = new Intent(context, RecipesDetailAct.class);
		intent.putExtra("id", id);
		intent.putExtra("isFromPush", isFromPush);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

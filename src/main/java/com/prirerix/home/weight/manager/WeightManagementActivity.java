package com.prirerix.home.weight.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;

/**
 * 体重管理：即 WeightMainActivity 页面，以路由使用的名字启动。
 */
public class WeightManagementActivity extends WeightMainActivity {

	public static void startWeightManagementActivity(Context context) {
		Intent intent = new Intent(context, WeightManagementActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

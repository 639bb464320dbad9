package com.prirerix.home.weight.manager;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;
import com.lanravo.utils.Tools;

/**
 * 体重管理：即 WeightMainActivity 页面，以路由使用的名字启动。
 */
public class WeightManagementActivity extends WeightMainActivity {

	public static void startWeightManagementActivity(Context context) {
		Intent intent = new Intent(context, WeightManagementActivity.class);
		Tools.startActivity(context, intent);
	}
}

package com.prirerix.home.weight.activity;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity;
import com.lanravo.utils.Tools;

/**
 * 宝宝体重历史：即 WeightAntenatalDataShowActivity 页面，以路由使用的名字启动。
 */
public class WeightBabyHistoryActivity extends WeightAntenatalDataShowActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, WeightBabyHistoryActivity.class);
		Tools.startActivity(context, intent);
	}
}

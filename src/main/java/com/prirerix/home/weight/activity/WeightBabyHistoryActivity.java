package com.prirerix.home.weight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity;

/**
 * 宝宝体重历史：即 WeightAntenatalDataShowActivity 页面，以路由使用的名字启动。
 */
public class WeightBabyHistoryActivity extends WeightAntenatalDataShowActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, WeightBabyHistoryActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

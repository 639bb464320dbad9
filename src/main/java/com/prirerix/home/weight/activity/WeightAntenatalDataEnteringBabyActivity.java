package com.prirerix.home.weight.activity;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 录入宝宝产前数据：即 com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity 页面，加上孕期模块调用的启动方法。
 */
public class WeightAntenatalDataEnteringBabyActivity extends com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, WeightAntenatalDataEnteringBabyActivity.class);
		Tools.startActivity(context, intent);
	}
}

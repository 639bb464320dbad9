package com.prirerix.home.weight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 录入妈妈产前数据：即 com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity 页面，加上孕期模块调用的启动方法。
 */
public class WeightAntenatalDataEnteringMotherActivity extends com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, WeightAntenatalDataEnteringMotherActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

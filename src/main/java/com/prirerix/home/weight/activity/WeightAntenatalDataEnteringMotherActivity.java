package com.prirerix.home.weight.activity;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 录入妈妈产前数据：即 com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity 页面，加上孕期模块调用的启动方法。
 */
public class WeightAntenatalDataEnteringMotherActivity extends com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, WeightAntenatalDataEnteringMotherActivity.class);
		Tools.startActivity(context, intent);
	}
}

package com.prirerix.home.quickening;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.QuickeningActivity;
import com.lanravo.utils.Tools;

/**
 * 胎动计数：即 QuickeningActivity 页面，以路由使用的名字启动。
 */
public class FetalMovementMainAct extends QuickeningActivity {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, FetalMovementMainAct.class);
		Tools.startActivity(context, intent);
	}
}

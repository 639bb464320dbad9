package com.prirerix.home.main.expert;

import android.content.Context;
import android.content.Intent;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.lanravo.utils.Tools;

/**
 * 专家主页：即 ExpertIntroductionAct 页面，以路由使用的名字启动。
 */
public class ExpertIndexActivity extends ExpertIntroductionAct {

	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, ExpertIndexActivity.class);
		intent.putExtra("id", id);
		Tools.startActivity(context, intent);
	}

	public static void startActivity(Context context, String id, String from_ref) {
		Intent intent = new Intent(context, ExpertIndexActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}
}

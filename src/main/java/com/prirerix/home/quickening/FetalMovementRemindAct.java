/*
 * Form screen for a fetal movement reminder. It gives HomeFormScreen its title, the
 * /preg/quickening/remind path and a single remind_time text field. Its launcher passes no extras.
 */
package com.prirerix.home.quickening;

import android.app.Activity;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.HomeFormScreen;

/**
 * 胎动提醒：填写后提交到 /preg/quickening/remind。
 */
public class FetalMovementRemindAct extends HomeFormScreen {

	public static void startInstance(Activity context) {
		Intent intent = new Intent(context, FetalMovementRemindAct.class);
		Tools.startActivity(context, intent);
	}

	@Override
	protected String screenTitle() {
		return "胎动提醒";
	}

	@Override
	protected String requestPath() {
		return "/preg/quickening/remind";
	}

	@Override
	protected String[][] fields() {
		return new String[][]{{"remind_time", "每天提醒时间（如 20:00）", "text"}};
	}
}

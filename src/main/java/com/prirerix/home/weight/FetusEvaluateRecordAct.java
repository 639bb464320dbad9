/*
 * Fetus evaluation record list screen on HomeListScreen. One starter passes no extras; the other
 * adds an int under "fromType".
 */
package com.prirerix.home.weight;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 胎儿评估记录：按页面参数从 /preg/fetus/evaluate 取列表显示。
 */
public class FetusEvaluateRecordAct extends HomeListScreen {

	public static void startInstance(Context context) {
		launch(context, FetusEvaluateRecordAct.class);
	}

	public static void startInstance(Context context, int fromType) {
		launch(context, FetusEvaluateRecordAct.class, "fromType", fromType);
	}

	@Override
	protected String screenTitle() {
		return "胎儿评估记录";
	}

	@Override
	protected String requestPath() {
		return "/preg/fetus/evaluate";
	}
}

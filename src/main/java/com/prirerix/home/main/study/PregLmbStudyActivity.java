package com.prirerix.home.main.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 学堂：单独打开的学堂页。
 */
public class PregLmbStudyActivity extends PregCourseActivity {

	public static void startPregLmbStudyActivity(Context context) {
		Intent intent = new Intent(context, PregLmbStudyActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected String screenTitle() {
		return "学堂";
	}
}

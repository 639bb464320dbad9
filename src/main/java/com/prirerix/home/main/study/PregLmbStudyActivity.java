/*
 * The same hosted study screen as PregCourseActivity, started without extras and titled through
 * its screenTitle override, so the fragment receives a null from, which it stores as empty.
 */
package com.prirerix.home.main.study;

import android.content.Context;
import android.content.Intent;

import com.lanravo.utils.Tools;

/**
 * 学堂：单独打开的学堂页。
 */
public class PregLmbStudyActivity extends PregCourseActivity {

	public static void startPregLmbStudyActivity(Context context) {
		Intent intent = new Intent(context, PregLmbStudyActivity.class);
		Tools.startActivity(context, intent);
	}

	@Override
	protected String screenTitle() {
		return "学堂";
	}
}

/*
 * A trampoline that starts MainAct with all incoming extras copied over, then finishes itself.
 */
package com.lanravo.MaMaHelp.lib_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanravo.pregnancypartner.MainAct;

/**
 * 首页入口：本应用的首页是 MainAct，这里转过去；HOME_TASK 为首页浮动任务的广播
 */
public class HomeActivity extends Activity {

	public static final String HOME_TASK = "com.lanravo.MaMaHelp.lib_home.HOME_TASK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainAct.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finishing right away keeps this entry off the back stack, so pressing back in MainAct
		// doesn't return here.
		finish();
	}
}

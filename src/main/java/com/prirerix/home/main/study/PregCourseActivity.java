/*
 * Hosts PregStudyFragment full screen in a FrameLayout created in code, titled through the
 * overridable screenTitle. The from extra is handed to the fragment for its page-view statistics
 * right after the fragment is attached.
 */
package com.prirerix.home.main.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseActivity;

/**
 * 课程页：单独打开的学堂（PregStudyFragment）。
 */
public class PregCourseActivity extends BaseActivity {

	public static void startActivity(Context context, String from, String columnId) {
		Intent intent = new Intent(context, PregCourseActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("columnId", columnId);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// A generated id gives the fragment transaction a container to target.
		content.setId(View.generateViewId());
		setContentView(content);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(screenTitle());
		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding another would stack two.
		if (savedInstanceState == null) {
			PregStudyFragment fragment = new PregStudyFragment();
			// commitNow attaches the fragment before the next line runs, so updatePvFromHomePage
			// finds getActivity non-null and records its statistic.
			getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
			fragment.updatePvFromHomePage(getIntent().getStringExtra("from"));
		}
	}

	protected String screenTitle() {
		return "课程";
	}
}

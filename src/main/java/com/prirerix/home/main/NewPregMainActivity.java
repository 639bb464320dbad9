/*
 * Hosts NewPregMainFragment inside the new_preg_home_content layout.
 */
package com.prirerix.home.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;

public class NewPregMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_preg_home_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores the existing fragment, so adding it again
		// would create a duplicate.
		if (savedInstanceState == null) {
			NewPregMainFragment pregActivity = new NewPregMainFragment();
			fragmentManager.beginTransaction().add(R.id.content_fragment, pregActivity).commit();
		}
	}

}

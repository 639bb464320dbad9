/*
 * Hosts a HomeContentFragmentNew in a container with the intent's title. It forwards type and uid
 * so that the feed requests only that source.
 */
package com.lanravo.MaMaHelp.lib_home;

import android.os.Bundle;
import android.view.View;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.pregnancypartner.R;

/**
 * 某一来源的全部动态：extra "type"（动态来源 from）、"uid"、"title"
 */
public class DynamicAllFeedActivity extends LmbBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_fragment_container_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(getIntent().getStringExtra("title"));
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			HomeContentFragmentNew feed = new HomeContentFragmentNew();
			Bundle args = new Bundle();
			// A missing type becomes 0.
			args.putInt("type", getIntent().getIntExtra("type", 0));
			args.putString("uid", getIntent().getStringExtra("uid"));
			feed.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.lmb_fragment_container, feed).commit();
		}
	}
}

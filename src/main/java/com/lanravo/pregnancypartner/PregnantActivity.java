/*
 * Screen showing a fixed content layout with a title, whose left button goes back.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;

/**
 * 孕期指导
 */
public class PregnantActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.pregnant);
		init();
		setValues();
	}

	private void init() {
		setTitle("孕期指导");
		btnLeft.setOnClickListener(this);
	}

	private void setValues() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The left title-bar button behaves like the system back key.
		case R.id.btnLeft:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}

}

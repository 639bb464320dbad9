/*
 * Shows the static help layout under the instruct title, with the right header button hidden and
 * the left button acting as Back.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;

public class HelpIllustrateActivity extends BaseActivity implements
		View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.help_illustrate);
		init();
	}

	private void init()
	{
		setTitle(R.string.instruct_title);
		btnLeft.setOnClickListener(this);
		hideBtnRight();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnLeft:
			// The left button calls onBackPressed, so it behaves like the system Back key.
			this.onBackPressed();
			break;
		default:break;
		}
	}
}

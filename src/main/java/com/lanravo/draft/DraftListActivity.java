package com.lanravo.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;

/**
 * 草稿箱（帖子草稿）
 */
public class DraftListActivity extends BaseActivity {

	public static void startDraftListActivity(Context context) {
		Intent intent = new Intent(context, DraftListActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("草稿箱");
		hideBtnRight();
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		setContentLayout(R.layout.base_b_draft_act);
		findViewById(R.id.draft_tabs).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.draft_content, DraftListFragment.newInstance(0)).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		}
	}
}

/*
 * Shows two draft tabs, topic drafts and record drafts, and swaps a new DraftListFragment into the
 * content area each time a tab is chosen. The starting tab comes from the "tab" extra.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.draft.DraftListFragment;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

/**
 * 草稿箱（开通了记录的用户）：帖子草稿 / 记录草稿 两个标签，tab 为初始标签
 */
public class DraftTabActivity extends BaseActivity {

	public static void startActivity(Context context, int tab) {
		Intent intent = new Intent(context, DraftTabActivity.class);
		intent.putExtra("tab", tab);
		Tools.startActivity(context, intent);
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
		findViewById(R.id.draft_tab_topic).setOnClickListener(this);
		findViewById(R.id.draft_tab_record).setOnClickListener(this);
		// Without the extra the first tab (0) is shown.
		showTab(getIntent().getIntExtra("tab", 0));
	}

	private void showTab(int tab) {
		// Exactly one tab header is marked selected, except for a tab value other than 0 or 1,
		// which marks neither.
		findViewById(R.id.draft_tab_topic).setSelected(tab == 0);
		findViewById(R.id.draft_tab_record).setSelected(tab == 1);
		// Any value other than 1 loads type 0, so an unknown tab shows topic drafts; replace
		// creates a new fragment even when the same tab is tapped again.
		getSupportFragmentManager().beginTransaction().replace(R.id.draft_content, DraftListFragment.newInstance(tab == 1 ? 1 : 0)).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		} else if (v.getId() == R.id.draft_tab_topic) {
			showTab(0);
		} else if (v.getId() == R.id.draft_tab_record) {
			showTab(1);
		}
	}
}

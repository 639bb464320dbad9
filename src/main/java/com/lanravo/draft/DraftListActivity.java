/*
 * Opens the draft box as one list by reusing DraftTabActivity and hiding its draft_tabs view.
 * Other screens call startDraftListActivity to open it.
 */
package com.lanravo.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.pregnancypartner.R;
import com.lanravo.record.DraftTabActivity;
import com.lanravo.utils.Tools;

/**
 * 草稿箱（帖子草稿）：草稿箱页面只显示帖子草稿，不显示标签
 */
public class DraftListActivity extends DraftTabActivity {

	/**
	 * Starts the page through Tools.startActivity with the caller's context.
	 */
	public static void startDraftListActivity(Context context) {
		Intent intent = new Intent(context, DraftListActivity.class);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up only after super.onCreate, because this class sets no content view itself.
		findViewById(R.id.draft_tabs).setVisibility(View.GONE);
	}
}

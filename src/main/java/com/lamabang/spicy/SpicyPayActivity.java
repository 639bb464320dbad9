/*
 * Screen that lists three fixed bean packages in a ListView built in code. Tapping any package
 * only shows a toast saying payment was not completed, and the left title button closes the
 * screen.
 */
package com.lamabang.spicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

/**
 * 购买辣豆：选择数量后支付。本版本没有可用的支付渠道，支付一律按未完成处理，不加辣豆
 */
public class SpicyPayActivity extends BaseActivity {

	/**
	 * Display-only labels; the tapped position is never used to pick a package.
	 */
	private static final String[] PACKAGES = { "60辣豆  ¥6", "300辣豆  ¥30", "980辣豆  ¥98" };

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, SpicyPayActivity.class);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("购买辣豆");
		hideBtnRight();
		// The left button is wired only when it exists; onClick compares the clicked view against
		// this same field to decide to finish.
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, PACKAGES));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showShortToast("支付未完成");
			}
		});
		setContentLayout(lv);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		}
	}
}

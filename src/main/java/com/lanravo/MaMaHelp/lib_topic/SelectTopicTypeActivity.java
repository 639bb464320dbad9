/*
 * Lists two kinds of post and opens the matching post screen, then closes itself. The bid extra is
 * passed on to either screen, and ref only to the normal post screen.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.pregnancypartner.R;

/**
 * 选择发帖类型：列出可发的话题类型，选中后打开对应的发帖页并关闭本页（extra：bid 圈子，ref 来源）
 */
public class SelectTopicTypeActivity extends LmbBaseActivity {

	/**
	 * Row order matters: onItemClick maps position 0 to the normal post and every other position
	 * to the goods post.
	 */
	private static final String[] TYPES = {"普通话题", "晒宝贝（附商品）"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_b_record_list);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("选择发帖类型");
		final String bid = getIntent().getStringExtra("bid");
		final String ref = getIntent().getStringExtra("ref");
		ListView lv = (ListView) findViewById(R.id.record_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TYPES));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					PublishNormalTopicAct.startInstanceForHint(SelectTopicTypeActivity.this, bid, "", ref, "", false, 0, 0);
				} else {
					SendTopicLotusActivity.startInstance(SelectTopicTypeActivity.this, bid);
				}
				// Finishing after the launch means back from the post screen skips this list.
				finish();
			}
		});
	}
}

/*
 * Shows the recently viewed topics as a plain list and opens a topic when a row is tapped. The
 * rows come from TopicRoamController.readRecent as string arrays. Index 1 of each array is the row
 * text, and index 0 is passed to TopicDetailActivity as the topic id.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_topic.controller.TopicRoamController;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的话题（话题详情记录的浏览历史），点一项打开话题
 */
public class RecentlyViewedTopicActivity extends LmbBaseActivity {

	/**
	 * Starts this screen through Tools.startActivity, with the caller's from_ref stored as an int
	 * extra.
	 */
	public static void startActivity(Context context, int from_ref) {
		Intent intent = new Intent(context, RecentlyViewedTopicActivity.class);
		intent.putExtra("from_ref", from_ref);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_simple_list_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("最近浏览");
		// Kept final so the click listener can map a row position back to its array. The titles
		// list is built in the same order, so adapter row N and recent.get(N) are the same entry.
		final List<String[]> recent = TopicRoamController.readRecent(this);
		List<String> titles = new ArrayList<String>();
		for (String[] r : recent) {
			// A null title becomes an empty row instead of being skipped, which keeps the two
			// lists aligned by position.
			titles.add(r[1] == null ? "" : r[1]);
		}
		ListView list = (ListView) findViewById(R.id.lmb_simple_list);
		TextView empty = (TextView) findViewById(R.id.lmb_simple_empty);
		empty.setText("还没有浏览过话题");
		// When there is no history the adapter is empty, and the list shows this text in its
		// place.
		list.setEmptyView(empty);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TopicDetailActivity.startTopicDetailAct(RecentlyViewedTopicActivity.this, recent.get(position)[0], 0);
			}
		});
	}
}

/*
 * Single-choice list of who may reply. It preselects a row from the "isallanswer" extra, then
 * returns the tapped row as the int extra "isallanswer" with RESULT_OK and finishes. The extra
 * comes in as a string ("0"/"1") but goes out as an int.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.pregnancypartner.R;

/**
 * 谁可以回复：所有人（0）或仅自己（1）；extra "isallanswer" 为当前选择（"0"/"1"），结果以 int 返回
 */
public class WhoCanAnswerActivity extends LmbBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_simple_list_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("谁可以回复");
		ListView list = (ListView) findViewById(R.id.lmb_simple_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, new String[] {"所有人", "自己"}));
		// Only "1" preselects 自己; null, "0" or any other value preselects 所有人.
		list.setItemChecked("1".equals(getIntent().getStringExtra("isallanswer")) ? 1 : 0, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 or 1 follows the row order in the adapter above.
				setResult(Activity.RESULT_OK, new Intent().putExtra("isallanswer", position));
				finish();
			}
		});
	}
}

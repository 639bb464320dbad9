/*
 * Lists every timeline record of the user passed as "mark", optionally narrowed by age_n or
 * period. It builds the query, lets the base class load /record/timeaxis/list into the shared
 * list, and opens the detail screen of the tapped record by its id.
 */
package com.lanravo.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.utils.Tools;

import java.util.LinkedHashMap;

/**
 * 时光轴：某个用户（mark 为 uid）全部的成长记录，可按宝宝月龄（age_n）或时期（period）定位；点击进入记录详情
 */
public class AllTimeAxisRecordActivity extends RecordBaseActivity {

	public static void startAllRecordActivity(Context context, String mark) {
		startAllRecordActivity(context, mark, null);
	}

	/**
	 * A null age_n is still put in the intent, but onCreate skips it, so no age filter is sent.
	 */
	public static void startAllRecordActivity(Context context, String mark, String age_n) {
		Intent intent = new Intent(context, AllTimeAxisRecordActivity.class);
		intent.putExtra("mark", mark);
		intent.putExtra("age_n", age_n);
		Tools.startActivity(context, intent);
	}

	public static void startLocationAllTimeAxisRecordActivity(Context context, String mark, String period) {
		Intent intent = new Intent(context, AllTimeAxisRecordActivity.class);
		intent.putExtra("mark", mark);
		intent.putExtra("period", period);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("时光轴");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// A missing mark is sent as an empty uid rather than left out.
		params.put("uid", getIntent().getStringExtra("mark") == null ? "" : getIntent().getStringExtra("mark"));
		// Only extras that are present become parameters; the LinkedHashMap keeps them in the
		// order uid, age_n, period.
		if (getIntent().getStringExtra("age_n") != null) {
			params.put("age_n", getIntent().getStringExtra("age_n"));
		}
		if (getIntent().getStringExtra("period") != null) {
			params.put("period", getIntent().getStringExtra("period"));
		}
		loadRecords("/record/timeaxis/list", params, "还没有记录");
		// The position indexes straight into records, which loadRecords fills in the same order
		// the adapter shows.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppManagerWrapper.getInstance().getAppManger().startRecordDetailActivity(AllTimeAxisRecordActivity.this,
						records.get(position).get("id"), 0);
			}
		});
	}
}

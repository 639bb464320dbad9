/*
 * Shows search results for the keyword from the launching Intent as a grid of stories, fetched
 * from the search endpoint with type "9". onCreate binds the views, sets the title and calls
 * search(true). search posts the page number, a page size of 25 and the keyword through the shared
 * executorService. When the response's "ret" is "0", each list entry becomes a map of id, picture
 * and title appended to data_list. The first such response creates the adapter and click listener,
 * and later ones only refresh it; tapping a cell opens the detail screen with flag 2.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.adapter.PrenatalStoryAdapter;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMorePrenatalStoryAct extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Read from the "keyword" extra; if the extra is absent it stays null and goes into the
	 * request body as null.
	 */
	private String keyword = null;
	private GridView gridStory;
	private PrenatalStoryAdapter adapter;
	private LinearLayout progress_ll;
	/**
	 * One-based page number sent as "p": search(true) sets it to 1, search(false) moves it on by
	 * one.
	 */
	private int p = 1;

	private int count = 0;
	private ErrorPagerView error_page_ll;
	/**
	 * Shared with the adapter by reference, and rows are only appended here, so every page
	 * received stays visible below the earlier ones.
	 */
	private ArrayList<HashMap<String, String>> data_list = new ArrayList<HashMap<String, String>>();

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_story_layout);
		gridStory = (GridView) findViewById(R.id.gridStory);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		keyword = getIntent().getStringExtra("keyword");
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("搜索结果");
		search(true);
	}

	/**
	 * isFirstGet only decides the page number; for example, p of 2 followed by search(false) sends
	 * page 3, and search(true) sends page 1 again.
	 */
	private void search(final boolean isFirstGet) {
		if (isFirstGet) {
			p = 1;
		} else {
			p++;
		}
		LinkedHashMap<String, String> exejson_body = new LinkedHashMap<String, String>();
		exejson_body.put("p", p + "");
		exejson_body.put("ps", 25 + "");
		exejson_body.put("s", keyword);
		exejson_body.put("t", "9");
		executorService
				.execute(new LmbRequestRunabel(this, 1,
						PregDefine.host + "/preg/search/search", LmbRequestRunabel.POST,
						exejson_body, new LmbRequestCallBack() {
							@Override
							public void onStart(int requestCode) {

							}

							@Override
							public void onSuccess(int requesdtCode, String requestTag,
												  Map<String, String> headers, String body) {
								try {
									JSONObject json = new JSONObject(body);

									if ("0".equals(json.optString("ret"))) {
										// A response without "data" or "list" makes optJSONObject
										// return null, so this throws before any row is added and
										// the catch below leaves the grid unchanged.
										count = json.optJSONObject("data").optJSONArray("list").length();

										JSONArray list = json.optJSONObject("data").optJSONArray("list");
										HashMap<String, String> item_hashmap;
										for (int i = 0; i < list.length(); i++) {
											item_hashmap = new HashMap<String, String>();

											item_hashmap.put("id", list.optJSONObject(i).optString("id"));
											item_hashmap.put("picture", list.optJSONObject(i).optString("picture"));
											item_hashmap.put("title", list.optJSONObject(i).optString("title"));
											data_list.add(item_hashmap);
										}
										// The adapter is built once over data_list; later pages
										// append to that same list, so notifying the adapter is
										// enough to show them.
										if (adapter == null) {
											adapter = new PrenatalStoryAdapter(SearchMorePrenatalStoryAct.this,
													data_list);
											gridStory.setAdapter(adapter);
											gridStory.setOnItemClickListener(SearchMorePrenatalStoryAct.this);
										} else {
											adapter.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFault(int requesdtCode, String requestTag, String msg) {

							}
						}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(SearchMorePrenatalStoryAct.this, PrenatalStoryOrLnowledgeDetialActivity.class);
		// The row id from the adapter is passed as a string.
		intent.putExtra("id", id + "");
		intent.putExtra("flag", 2);
		startActivity(intent);
	}

}

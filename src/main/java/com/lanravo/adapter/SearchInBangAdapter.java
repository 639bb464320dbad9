/*
 * Shows a list of maps as one-line rows, each displaying its "keyword" value as text.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 帮内搜索的关键词列表（历史或联想），每项的 "keyword"
 */
public class SearchInBangAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;

	public SearchInBangAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform simple_list_item_1 layout is used, and its text1 TextView holds the
			// keyword.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// Values are Objects, so any type is shown through toString; a missing key gives an empty
		// row instead of throwing.
		Object keyword = list.get(position).get("keyword");
		((TextView) convertView.findViewById(android.R.id.text1)).setText(keyword == null ? "" : keyword.toString());
		return convertView;
	}
}

/*
 * Holds its own list of suggestion words, which changeDataList replaces in full, and renders each
 * word as a one-line row. When the adapter's context is SearchOverallAct, tapping a row passes the
 * word to that screen's setEtKeywordText and then to startSearch.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaHelp.SearchOverallAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想词列表：点一个词即搜索它
 */
public class SearchRelationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter and never null, so getCount needs no null check; callers' lists are
	 * copied into it, not kept.
	 */
	private List<String> list = new ArrayList<String>();

	public SearchRelationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 替换联想词；null 清空
	 */
	public void changeDataList(List<String> data) {
		// Clears first so that repeated calls replace the words instead of appending to them.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// Final so the click listener below captures this row's word and not a later one.
		final String word = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(word);
		// 点联想词即搜索该词
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In any other context a tap does nothing.
				if (context instanceof SearchOverallAct) {
					((SearchOverallAct) context).setEtKeywordText(word);
					((SearchOverallAct) context).startSearch(word);
				}
			}
		});
		return convertView;
	}
}

/*
 * Fills grid cells with a tag name and its count from string maps keyed tagname, exp_count and
 * tid. A tap first logs an analytics event built from the user info map, stripped of some fields
 * and given the tag id. It then opens the detail activity for that tag.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.prirerix.home.utils.PregHomeTools;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FoundChildGridViewAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<HashMap<String, String>> dataList;

	/**
	 * The list is kept by reference and getCount calls size on it directly, so it must not be
	 * null.
	 */
	public FoundChildGridViewAdapter(Context mContext, ArrayList<HashMap<String, String>> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_child_gridview_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title_tv.setText(dataList.get(position).get("tagname"));
		viewHolder.num_tv.setText(dataList.get(position).get("exp_count"));

		// Read once per bind and captured as final, so the tap sends the tid of the entry shown
		// when the listener was set.
		final String tagid = dataList.get(position).get("tid");

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = PregHomeTools.getUserInfoForUM(mContext);
				// 友盟需要删除部分字段
				map.remove("login");
				map.remove("nick");
				map.remove("head");
				map.remove("city");

				// TagID and toTag are added to the same map after the removals, so they go out
				// with the event; toTag is always 1 here.
				map.put("TagID", tagid);
				map.put("toTag", "1");
				MobclickAgent.onEvent(mContext, "YQ10016", map);
				
				Intent intent = new Intent();
				intent.setClass(mContext, PregHotDetailAct.class);
				// The detail activity receives the tag id under the extra key tagid.
				intent.putExtra("tagid", tagid);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView title_tv;
		TextView num_tv;

		public ViewHolder(View view) {
			title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
			num_tv = (TextView) view.findViewById(com.prirerix.home.R.id.num_tv);
		}
	}
}

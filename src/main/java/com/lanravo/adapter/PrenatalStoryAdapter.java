package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 胎教故事列表：每项为接口返回的 map（picture 图片，title 标题）
 */
public class PrenatalStoryAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;

	public PrenatalStoryAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_story_gridview_item, parent, false);
		}
		HashMap<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.title_tv)).setText(item.get("title"));
		ImageLoader.getInstance().displayImage(item.get("picture"), (ImageView) convertView.findViewById(R.id.image_iv));
		return convertView;
	}
}

/*
 * Feeds an expandable list in which each group is a hot-tag category with exactly one child row, a
 * non-scrolling grid of that category's tags. Group rows show the category name, its total and a
 * remote picture, and switch background when expanded. Because getChildrenCount returns 1 for
 * every group, childPosition is always 0 and getChild returns the group's whole tag list.
 * isChildSelectable returns false for every child.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.widget.NoRollingGridView;
import com.lanravo.entity.PregHotTags;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class PregHotExAdapter extends BaseExpandableListAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PregHotTags> hot_list;
	
	public PregHotExAdapter(Context context,ArrayList<PregHotTags> arrayList){
		mContext = context;
		hot_list = arrayList;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getGroupCount() {
		return hot_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A single child per group holds the entire grid, so the tag count never affects child
		// positions.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return hot_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return hot_list.get(groupPosition).getTags_list();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are recycled, but no holder is kept, so the four child views are looked up on
		// every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_preg_hot_parent_item, null);
		}
		TextView catnameTv=(TextView)convertView.findViewById(R.id.catname_tv);
		RelativeLayout itemRl=(RelativeLayout)convertView.findViewById(R.id.item_rl);
		TextView totalTv=(TextView)convertView.findViewById(R.id.total_tv);
		ImageView arrowIv=(ImageView)convertView.findViewById(R.id.arrow_iv);
		catnameTv.setText(hot_list.get(groupPosition).getCatname());
		
		// Expanded groups get the middle-item background and collapsed groups the top-item
		// background, set on every bind so recycled rows match their current state.
		if (isExpanded) {
			itemRl.setBackgroundResource(R.drawable.item_mid_background);
		}else {
			itemRl.setBackgroundResource(R.drawable.item_top_background);
		}
		String picture=hot_list.get(groupPosition).getPicture();
		// The category picture is loaded into arrow_iv through the ImageLoader singleton.
		ImageLoader.getInstance().displayImage(picture, arrowIv);
		
		totalTv.setText(hot_list.get(groupPosition).getTotal());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_preg_hot_child_item, null);
		}
		NoRollingGridView gridView=(NoRollingGridView)convertView.findViewById(R.id.gridView);
		// A fresh FoundChildGridViewAdapter is attached on each bind, so a recycled child view
		// always shows this group's tags.
		gridView.setAdapter(new FoundChildGridViewAdapter(mContext, hot_list.get(groupPosition).getTags_list()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}

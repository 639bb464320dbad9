/*
 * Shows hospitals in two levels: each Hospital entry in the list is an area group, and its
 * getHospital_list() items are the child rows. Group rows show the area name and an arrow that
 * reflects the expanded state. Child rows show name, optional level and distance, and open
 * AboutHospitalAct when tapped. The lon and lat strings given to the constructor are passed along
 * with every tap so the detail screen receives the caller's coordinates.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.Hospital;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectHospiatlAdapter extends BaseExpandableListAdapter {
	private BDLocation location;
	private LayoutInflater mInflater;
	private ArrayList<Hospital> list;
	private Context context;
	private String lon;
	private String lat;

	/**
	 * lon and lat are stored as given and only forwarded as intent extras; the adapter never
	 * parses them.
	 */
	public SelectHospiatlAdapter(Context context, ArrayList<Hospital> list, String lon, String lat) {
		this.context = context;
		this.list = list;
		this.lon = lon;
		this.lat = lat;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return list.get(groupPosition).getHospital_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
		// staying fixed across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled child views are reused, but the three text views are looked up again on every
		// bind because no holder is cached.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hospiatl_name_expandablelistview_child, null);
		}
		TextView hospital_name_tv = (TextView) convertView.findViewById(R.id.hospital_name_tv);
		TextView hospital_rank_tv = (TextView) convertView.findViewById(R.id.hospital_rank_tv);
		TextView distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);

		String name = list.get(groupPosition).getHospital_list().get(childPosition).getTitle();
		hospital_name_tv.setText(name);
		String rank = list.get(groupPosition).getHospital_list().get(childPosition).getLevel();
		// An empty level hides the rank view with GONE, so the name and distance close up the
		// space; a non-empty level makes it visible again, which matters for recycled rows.
		if (!"".equals(rank) && (rank.length() > 0)) {
			hospital_rank_tv.setVisibility(View.VISIBLE);
			hospital_rank_tv.setText(rank);
		} else {
			hospital_rank_tv.setVisibility(View.GONE);
		}

		String distance = list.get(groupPosition).getHospital_list().get(childPosition).getDistance();
		distance_tv.setText(distance);

		final String hospital_id = list.get(groupPosition).getHospital_list().get(childPosition).getHospital_id();
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The coordinates travel under the extra keys "jingdu" and "weidu", so the
				// receiving screen must read those exact keys.
				intent.putExtra("hospital_id", hospital_id);
				intent.putExtra("jingdu", lon);
				intent.putExtra("weidu", lat);
				intent.setClass(context, AboutHospitalAct.class);
				context.startActivity(intent);

				// 友盟统计
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("toyyxq", "1");
				MobclickAgent.onEvent(context, "YQ10050", hashMap);
			}
		});

		// The row was inflated with no parent, so its layout params are set here; the height comes
		// from a dimension resource and the width matches the list.
		int h = context.getResources().getDimensionPixelSize(R.dimen.hospiatl_name_expandablelistview_child_item_height);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		convertView.setLayoutParams(params);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return list.get(groupPosition).getHospital_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return list.get(groupPosition).getArea();
	}

	@Override
	public int getGroupCount() {

		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hospital_region_expandablelistview_parent, null);
		}
		TextView parent_tv = (TextView) convertView.findViewById(R.id.parent_tv);
		parent_tv.setText(list.get(groupPosition).getArea());
		ImageView top_arrow_iv = (ImageView) convertView.findViewById(R.id.top_arrow_iv);
		// Expanded groups show the top arrow and collapsed groups show the bottom arrow; it is
		// reset on each bind because group views are recycled.
		if (isExpanded) {
			top_arrow_iv.setBackgroundResource(R.drawable.top_arrow);
		} else {
			top_arrow_iv.setBackgroundResource(R.drawable.bottom_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Returning false leaves taps to the click listener set on each child view in
		// getChildView.
		return false;
	}

}

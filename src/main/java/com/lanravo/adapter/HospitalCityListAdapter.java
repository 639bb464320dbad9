/*
 * Shows a list of cities with section headers and filters it by name prefix. It keeps two
 * references: all_city_name_list, the full list given to the constructor, and list, the one being
 * shown, which the filter or setList replaces. getView shows a header on a row only when that
 * row's grouping key differs from the row before, so headers are correct only if the shown list is
 * ordered by that key. Hot-city entries are grouped by their is_hot value under one fixed header
 * text, the rest by first letter.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanravo.entity.HospitalCityName;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class HospitalCityListAdapter extends BaseAdapter implements Filterable{
	private Context context;
	/**
	 * Entries currently shown; starts as the same object as all_city_name_list.
	 */
	private ArrayList<HospitalCityName> list;
	private ArrayList<HospitalCityName> all_city_name_list;
	private LayoutInflater inflater;
	
	public HospitalCityListAdapter(Context context, ArrayList<HospitalCityName> list) {
		this.context = context;
		this.all_city_name_list = list;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Rows are reused; both header branches set visibility both ways, so a reused row never
		// keeps a header it no longer needs.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_city_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.alpha = (TextView) convertView.findViewById(com.lanravo.MaMaMall.R.id.alpha);
			holder.slip_vi = convertView.findViewById(R.id.slip_vi);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String city_name = list.get(position).getName();
		holder.name.setText(city_name);
		
		//城市列表
		if(!list.get(position).getIs_hot_city_list()){
			String currentStr = list.get(position).getFirst_letter_item();			
			String previewStr;
			// The first row has no predecessor, so an empty string stands in and any non-empty
			// letter gets a header; letters A, A, B give headers on rows 0 and 2 only.
			if( (position-1) >= 0){
				previewStr =  list.get(position-1).getFirst_letter_item();	
			}else{
				previewStr =  "";
			}
			if(!previewStr.equals(currentStr)){
				holder.alpha.setVisibility(View.VISIBLE);
				holder.slip_vi.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			}else{
				holder.alpha.setVisibility(View.GONE);
				holder.slip_vi.setVisibility(View.GONE);
			}		
		}else{
			String currentHot = list.get(position).getIs_hot();			
			String previewHot;
			if( (position-1) >= 0){
				previewHot =  list.get(position-1).getIs_hot();	
			}else{
				previewHot =  "";
			}
			// Consecutive hot entries with equal is_hot values share one header, and its text is
			// the fixed literal, not the value.
			if(!previewHot.equals(currentHot)){
				holder.alpha.setVisibility(View.VISIBLE);
				holder.slip_vi.setVisibility(View.VISIBLE);
				holder.alpha.setText("热门");
			}else{
				holder.alpha.setVisibility(View.GONE);
				holder.slip_vi.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The filtered list replaces the shown one; an empty result invalidates the data
				// set, while a non-empty one only notifies a change.
				list = (ArrayList<HospitalCityName>) results.values;
				if(list != null && list.size() > 0){
					notifyDataSetChanged();
				}else{
					notifyDataSetInvalidated();
				}
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Android's Filter runs this on a worker thread, and it reads all_city_name_list
				// without copying it, so that list must not change while filtering runs.
				String input = constraint.toString();
                FilterResults results = new FilterResults();               
                // Empty input restores the full list object; otherwise matching is a
                // case-sensitive prefix test, so "Gu" matches "Guangzhou" but not "guiyang".
                if (!TextUtils.isEmpty(input)) {
                    ArrayList<HospitalCityName> temp_list = new ArrayList<HospitalCityName>();
                    for (int i = 0; i < all_city_name_list.size(); i++) {
                    	HospitalCityName map = all_city_name_list.get(i);
                        // Null entries are skipped instead of being matched.
                        if (map != null) {
                            String name = map.getName();
                            map.getFirst_letter_item();
                            if(name.startsWith(input)){
                            	temp_list.add(map);
                            }
                        }
                    }
                    results.values = temp_list;
                    results.count = temp_list.size();
                }else{
                	results.values = all_city_name_list;
                    results.count = all_city_name_list.size();
                }
                return results;
			}
		};
		return filter;
	}

	class ViewHolder{
		TextView alpha;
		TextView name;
		View slip_vi;
	}

	/**
	 * After filtering this returns the filtered list, not the full one.
	 */
	public ArrayList<HospitalCityName> getList() {
		return list;
	}

	/**
	 * Replaces only the shown list; the filter still works from the full list, and the caller must
	 * call notifyDataSetChanged itself.
	 */
	public void setList(ArrayList<HospitalCityName> list) {
		this.list = list;
	}
}

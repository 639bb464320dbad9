/*
 * Lists the ingredient entries of a food's details as name and weight rows. changeData copies a
 * non-null list into the adapter's own list and refreshes. getView recycles rows through a
 * ViewHolder bound from the same item layout the nutrition adapter uses.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.entity.WeightFoodDetails;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 减肥管家 ，食物详情自适应
 */
@SuppressLint("InflateParams") 
public class WeightDietFoodDetailsAdapter extends BaseAdapter {

	private Activity mContext = null;
	List<WeightFoodDetails.WeightFoodBurdenight> mBurdeningList = new ArrayList<WeightFoodDetails.WeightFoodBurdenight>();

	public WeightDietFoodDetailsAdapter(Activity context) {
		super();
		mContext = context;
	}
	
	/**
	 * Null input leaves the current entries untouched. The adapter keeps its own copy, so later
	 * changes to the caller's list do not show until the next call.
	 */
	public void changeData(List<WeightFoodDetails.WeightFoodBurdenight> list){
		if (list != null) {
			mBurdeningList.clear();
			mBurdeningList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mBurdeningList.size();
	}

	@Override
	public WeightFoodDetails.WeightFoodBurdenight getItem(int position) {
		return mBurdeningList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		WeightFoodDetails.WeightFoodBurdenight entity;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_diet_food_nutrition_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		entity = getItem(position);
		// Only non-empty name and weight values are written, and the weight is shown as given with
		// no unit.
		if (!Tools.isEmpty(entity.name)) holder.title.setText(entity.name);
		if (!Tools.isEmpty(entity.weight)) holder.num.setText(entity.weight);
		
		return convertView;
	}

	
	private class ViewHolder {
		@ViewInject(R.id.weight_diet_food_nutrition_item_name)
		public TextView title;
		@ViewInject(R.id.weight_diet_food_nutrition_item_num)
		public TextView num;
		
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}

/*
 * Lists a food card's nutrition entries as name and amount rows. changeData replaces the adapter's
 * own copy of the entries and refreshes. getView recycles each row through a ViewHolder and writes
 * both fields on every bind.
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
import com.lanravo.entity.WeightFoodCard;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 减肥管家 ，食物营养成分自适应
 */

@SuppressLint("InflateParams")
public class WeightDietFoodNutritionAdapter extends BaseAdapter {

	private Activity mContext = null;
	/**
	 * Starts empty and is never null, so the list can be shown before any data arrives.
	 */
	private List<WeightFoodCard.WeightFoodNutrition> mNutritionList = new ArrayList<WeightFoodCard.WeightFoodNutrition>();

	public WeightDietFoodNutritionAdapter(Activity context) {
		super();
		mContext = context;
	}

	public void changeData(List<WeightFoodCard.WeightFoodNutrition> list) {
		// A null list is ignored. Otherwise the old entries are dropped before the new ones are
		// added, so repeated calls do not accumulate rows.
		if (list != null) {
			mNutritionList.clear();
			mNutritionList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNutritionList.size();
	}

	@Override
	public WeightFoodCard.WeightFoodNutrition getItem(int position) {
		return mNutritionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		WeightFoodCard.WeightFoodNutrition entity;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.weight_diet_food_nutrition_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Taken from the tag for both new and recycled rows.
		holder = (ViewHolder) convertView.getTag();
		entity = getItem(position);
		// Every field is written on each bind; an empty value clears the text a recycled row
		// already showed.
		holder.title.setText(Tools.isEmpty(entity.name) ? "" : entity.name);
		// The amount is shown exactly as the entity holds it, with no unit appended.
		holder.num.setText(Tools.isEmpty(entity.weight) ? "" : entity.weight);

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

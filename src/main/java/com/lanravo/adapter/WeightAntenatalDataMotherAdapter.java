/*
 * Shows one row per maternal weight record: the date, the pregnancy week, the weight in kg and the
 * gain value as an arrow and a color. changeData copies records into the adapter's own list and
 * refreshes the list. getView inflates and binds a row for each position through a ViewHolder.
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
import com.lanravo.entity.WeightAntenatalMother;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 孕妇全套数据适配器
 */
@SuppressLint("InflateParams") 
public class WeightAntenatalDataMotherAdapter extends BaseAdapter {

	private Activity mContext = null;
	private List<WeightAntenatalMother> mList = new ArrayList<WeightAntenatalMother>();
	
	public WeightAntenatalDataMotherAdapter(Activity context) {
		super();
		mContext = context;
	}
	
	public void changeData(List<WeightAntenatalMother> list){
		// Null input is ignored, leaving the rows already shown.
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WeightAntenatalMother getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// This condition is always true, so every call inflates a fresh row and convertView is
		// never reused. Because each row starts from its layout defaults, fields left unset below
		// simply keep those defaults.
		if (0 == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_antenatal_data_show_mother_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		
		WeightAntenatalMother entity = getItem(position);
		if (!Tools.isEmpty(entity.rtime_format)) holder.mDate.setText(entity.rtime_format);
		if (!Tools.isEmpty(entity.pregWeekDayDesc)) holder.mWeek.setText(entity.pregWeekDayDesc);
		if (!Tools.isEmpty(entity.weight)) holder.mWeight.setText(entity.weight + "kg");
		// gain is parsed as a float, so non-numeric text throws NumberFormatException. The sign
		// picks the arrow and color, e.g. "-0.5" becomes "↓0.5kg" in green and "1.2" becomes
		// "↑1.2kg" in orange.
		if (!Tools.isEmpty(entity.gain)) {
			if (Float.valueOf(entity.gain)>0) {
				holder.mGain.setText("↑"+entity.gain + "kg");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_oringe));
			}else if (Float.valueOf(entity.gain)<0) {
				Float num =Float.valueOf(entity.gain);
				num = -num;
				holder.mGain.setText("↓"+num + "kg");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_green));
			}else {
				holder.mGain.setText(entity.gain + "kg");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_green));
			}
		}
		
		return convertView;
	}

	
	/**
	 *  
	 * 功能描述: ViewHolder
	 *
	 */
	private class ViewHolder {
		@ViewInject(R.id.weight_antenatal_data_show_mother_item_date)
		/** DATE */
		public TextView mDate;
		@ViewInject(R.id.weight_antenatal_data_show_mother_item_week)
		/** WEEK */
		public TextView mWeek;
		@ViewInject(R.id.weight_antenatal_data_show_mother_item_weight)
		/** WEIGHT */
		public TextView mWeight;
		@ViewInject(R.id.weight_antenatal_data_show_mother_item_gain)
		/** GAIN */
		public TextView mGain;
		
		
		/**
		 * Binds the annotated TextViews from the inflated row.
		 */
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}

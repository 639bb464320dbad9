/*
 * Shows one row per fetal measurement record: the date, the pregnancy week, BPD, AC and FL in cm,
 * the weight in grams, and the gain as an arrow and a color. The owning screen pushes records
 * through changeData, which copies them into the adapter's own list and refreshes. getView then
 * binds each record into a recycled row through a ViewHolder.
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
import com.lanravo.entity.WeightAntenatalBaby;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 胎儿整全的胎儿适配器
 */

@SuppressLint("InflateParams") 
public class WeightAntenatalDataBabyAdapter extends BaseAdapter {

	private Activity mContext = null;
	/**
	 * Owned copy of the rows. It is never null, so getCount works before the first changeData.
	 */
	private List<WeightAntenatalBaby> mList = new ArrayList<WeightAntenatalBaby>();
	
	public WeightAntenatalDataBabyAdapter(Activity context) {
		super();
		mContext = context;
	}
	
	public void changeData(List<WeightAntenatalBaby> list){
		// A null list is ignored and the current rows stay. Otherwise the contents are replaced
		// wholesale and the list view is told to redraw.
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
	public WeightAntenatalBaby getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_antenatal_data_show_baby_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Read from the tag in both branches, so a new row and a recycled one are handled the same
		// way.
		holder = (ViewHolder) convertView.getTag();
		
		WeightAntenatalBaby entity = getItem(position);
		// Every field is written on each bind; an empty value clears the text a recycled row
		// already showed.
		holder.mDate.setText(Tools.isEmpty(entity.rtime_format) ? "" : entity.rtime_format);
		holder.mWeek.setText(Tools.isEmpty(entity.pregWeekDayDesc) ? "" : entity.pregWeekDayDesc);
		holder.mBPD.setText(Tools.isEmpty(entity.bpd) ? "" : entity.bpd + "cm");
		holder.mAC.setText(Tools.isEmpty(entity.ac) ? "" : entity.ac + "cm");
		holder.mFL.setText(Tools.isEmpty(entity.fl) ? "" : entity.fl + "cm");
		holder.mWeight.setText(Tools.isEmpty(entity.weight) ? "" : entity.weight + "g");
		// gain must parse as a float, or Float.valueOf throws NumberFormatException. Positive
		// values get an up arrow in orange, e.g. "12" becomes "↑12g". Negative values are negated
		// and shown with a down arrow in green, e.g. "-5" becomes "↓5.0g" because the Float is
		// printed. Zero shows as given, e.g. "0g", in green.
		if (!Tools.isEmpty(entity.gain)) {
			if (Float.valueOf(entity.gain)>0) {
				holder.mGain.setText("↑"+entity.gain + "g");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_oringe));
			}else if (Float.valueOf(entity.gain)<0) {
				Float num =Float.valueOf(entity.gain);
				num = -num;
				holder.mGain.setText("↓"+num + "g");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_green));
			}else {
				holder.mGain.setText(entity.gain + "g");
				holder.mGain.setTextColor(mContext.getResources().getColor(R.color.weight_text_green));
			}
		} else {
			holder.mGain.setText("");
		}
		
		return convertView;
	}

	
	/**
	 *  
	 * 功能描述: ViewHolder
	 *
	 */
	private class ViewHolder {
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_date)
		/** DATE */
		public TextView mDate;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_week)
		/** WEEK */
		public TextView mWeek;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_bpd)
		/** BPD */
		public TextView mBPD;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_ac)
		/** AC */
		public TextView mAC;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_fl)
		/** FL */
		public TextView mFL;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_weight)
		/** WEIGHT */
		public TextView mWeight;
		@ViewInject(R.id.weight_antenatal_data_show_baby_item_up)
		/** UP */
		public TextView mGain;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}

/*
 * Supplies a fixed number of week cells, each showing a number and a coloured background derived
 * from the position alone; getItem returns the position itself. When Tools.isStateOfPregnancy
 * reports true, the cell whose text equals oldWeek is highlighted and the rest are coloured by
 * week range; otherwise every cell gets the same background. Call setOldWeek and then redraw the
 * grid for the highlight to move.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

public class GestationalageWeekAdapter extends BaseAdapter {
	private Context mContext;
	private String type;
	private int count;
	private LayoutInflater mInflater;
	private String oldWeek;

	public void setOldWeek(String oldWeek) {
		this.oldWeek = oldWeek;
	}


	public GestationalageWeekAdapter(Context context, String type, int count) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.type = type;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gestationalag_week_item,
					null);
		}
		TextView weekTv = (TextView) convertView.findViewById(R.id.week_tv);
		ImageView view = (ImageView) convertView
				.findViewById(R.id.left_arrow_iv);
		//如果是怀孕状态显示从0开始，计算属性显示从1开始
		if(Tools.isStateOfPregnancy(mContext)){
			String week = String.valueOf(position);
			weekTv.setText(week);
			// oldWeek is compared as text with the position's decimal form, so "5" highlights
			// position 5; a null oldWeek highlights no cell.
			if(week.equals(oldWeek)){
				weekTv.setBackgroundResource(R.drawable.gestationalage_week_select);
				weekTv.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				// The text colour is reset here because a recycled cell may last have been the
				// highlighted white one.
				weekTv.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
				// Positions 0 to 12 use the early background, 13 to 27 the middle one and 28 up
				// the late one; for example, position 27 is middle and 28 is late.
				if (position >= 0 && position < 13) {
					weekTv.setBackgroundResource(R.drawable.gestationalage_week_early);
				} else if (position >= 13 && position < 28) {
					weekTv.setBackgroundResource(R.drawable.gestationalage_week_mid);
				} else {
					weekTv.setBackgroundResource(R.drawable.gestationalage_week_late);
				}
			}
			
		}else{
			String week = String.valueOf(position + 1);
			weekTv.setText(week);
			weekTv.setBackgroundResource(R.drawable.gestationalage_week_early);
		}

		return convertView;
	}
}

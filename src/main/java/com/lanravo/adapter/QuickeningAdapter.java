/*
 * Binds fetal-movement records to a list, or shows an empty-state message in their place. The
 * isNoData flag stays true until setisNoData(false) is called, and it decides for all rows at once
 * whether the record columns or the message view is shown. The list size still sets how many rows
 * appear in either mode. In record mode each row map supplies "Date", "Time", "Num" and "Statue",
 * and "Num" also picks the status badge.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickeningAdapter extends BaseAdapter {

	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private Context mContext;
	private ViewHolder viewHolder = null;
	/**
	 * Starts true, so every row renders as the empty-state message until the caller switches to
	 * real data.
	 */
	private boolean isNoData = true;

	public QuickeningAdapter(Context mContext, List<HashMap<String, String>> listData, int mScreentWidth) {
		this.mContext = mContext;
		this.listData = listData;
	}

	@Override
	public int getCount() {

		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when no recycled one is offered; otherwise its cached holder
		// is reused, so each branch below must reset every visibility it relies on.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.quickening_item_title,
					null);
			viewHolder.content = (LinearLayout) convertView.findViewById(R.id.llContent);
			viewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
			viewHolder.textTime = (TextView) convertView.findViewById(R.id.textTime);
			viewHolder.textNum = (TextView) convertView.findViewById(R.id.textNum);
			viewHolder.textStatue = (TextView) convertView.findViewById(R.id.textStatue);
			viewHolder.textNoDataToast = (TextView) convertView.findViewById(R.id.textNoDataToast);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isNoData) {
			viewHolder.textNoDataToast.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.GONE);
			// The row's "msg" text is shown when present. Otherwise a fixed HTML prompt with a
			// coloured button label is rendered through Html.fromHtml.
			if(!TextUtils.isEmpty(listData.get(position).get("msg"))){
				viewHolder.textNoDataToast.setText(listData.get(position).get("msg"));
			}else{
				viewHolder.textNoDataToast.setText(Html.fromHtml("您还没开始记录胎动<br>按<font color=#ffba00>\"开始记录\"</font>记录宝宝动态吧！</br>"));
			}
			
		} else {
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.textNoDataToast.setVisibility(View.GONE);
			viewHolder.textDate.setTextColor(mContext.getResources().getColor(R.color.black_center_light));
			viewHolder.textTime.setTextColor(mContext.getResources().getColor(R.color.black_center_light));
			viewHolder.textNum.setTextColor(mContext.getResources().getColor(R.color.black_center_light));
			viewHolder.textStatue.setTextColor(mContext.getResources().getColor(R.color.black_center_light));
			viewHolder.textStatue.setTextColor(mContext.getResources().getColor(R.color.white));
			// "Num" must parse as an int. Counts above 2 (for example "3") get the ok badge,
			// exactly "2" gets the attention badge, and anything lower (for example "1") gets the
			// abnormal badge. The middle check compares text, so "02" falls through to the
			// abnormal badge.
			if (Integer.parseInt(listData.get(position).get("Num")) > 2) {
				viewHolder.textStatue.setBackgroundResource(R.drawable.quickening_ok);
			} else if (listData.get(position).get("Num").equals("2")) {
				viewHolder.textStatue.setBackgroundResource(R.drawable.quickening_attention);
			} else {
				viewHolder.textStatue.setBackgroundResource(R.drawable.quickening_abnorma);
			}
			// Even positions are transparent and odd ones use item_bg, giving alternating stripes.
			// Both branches set a colour because views are recycled.
			if (position % 2 == 0) {
				viewHolder.content.setBackgroundColor(Color.TRANSPARENT);
			} else {
				viewHolder.content.setBackgroundColor(mContext.getResources().getColor(R.color.item_bg));
			}
			
			viewHolder.textDate.setText(listData.get(position).get("Date"));
			viewHolder.textTime.setText(listData.get(position).get("Time"));
			viewHolder.textNum.setText(listData.get(position).get("Num"));
			viewHolder.textStatue.setText(listData.get(position).get("Statue"));
		}

		return convertView;
	}

	class ViewHolder {
		public TextView textDate;
		public TextView textTime;
		public TextView textNum;
		public TextView textStatue;
		public TextView textNoDataToast;
		public LinearLayout content;
	}

	public void setisNoData(boolean isNoData) {
		this.isNoData = isNoData;
	}

	/**
	 * Reports the inverse of the isNoData flag.
	 */
	public boolean hasData() {
		return !isNoData;
	}
	
	

}

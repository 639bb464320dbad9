/*
 * Drives three wheel pickers for year, month and day found in a supplied root view. The year wheel
 * runs from the year of a yyyyMMdd start date up to the current year, and all three wheels open on
 * today's date. Each wheel reports its changes to this object. On every change the day wheel is
 * rebuilt for the chosen month and year, and the selection goes to the listener, when one is set,
 * as a year string plus zero-padded month and day strings. Year positions are turned back into
 * years through mCurItem, so it must stay equal to the index of the current year.
 */
package com.lanravo.pregnancypartner.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.preg.weight.MyWheelView;
import com.lanravo.pregnancypartner.R;
import com.lanravo.view.wheelview.ArrayWheelAdapter;
import com.lanravo.view.wheelview.NumericWheelAdapter;
import com.lanravo.view.base.wheelview.OnWheelChangedListener;
import com.lanravo.view.base.wheelview.WheelView;

import java.util.Calendar;

public class SelectDateViewPlugin implements OnWheelChangedListener {
	/* view */
	private MyWheelView mYear, mMonth, mDay;
	private final String[] mMonths = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	/**
	 * Index of the current year on the year wheel, equal to currentYear minus minYear; used to
	 * turn any year wheel index back into a year.
	 */
	private int mCurItem = 0;
	private Context mContext = null;
	private View mRootView = null;
	private DateChangeListener mListener = null;
	private Calendar mCurCalendar = null;
	private Calendar mMinCalendar = null;

	public SelectDateViewPlugin(Context context, View rootView,
			DateChangeListener listener, String time) {
		this.mContext = context;
		this.mListener = listener;
		this.mRootView = rootView;

		mYear = (MyWheelView) mRootView
				.findViewById(R.id.select_date_view_year);
		mMonth = (MyWheelView) mRootView
				.findViewById(R.id.select_date_view_month);
		mDay = (MyWheelView) mRootView.findViewById(R.id.select_date_view_day);

		mCurCalendar = Calendar.getInstance();
		mMinCalendar = Calendar.getInstance();
		// The time string must hold at least eight digits in yyyyMMdd order, or substring or
		// valueOf throws; for example "20230415" gives 2023, 4 and 15.
		int year = Integer.valueOf(time.substring(0, 4));
		int month = Integer.valueOf(time.substring(4, 6));
		int day = Integer.valueOf(time.substring(6, 8));
		// Calendar months are zero-based, so April (4) is stored as 3.
		mMinCalendar.set(year, month - 1, day);
		setDate();

	}

	private void setDate() {
		int currentYear = mCurCalendar.get(Calendar.YEAR);
		int minYear = mMinCalendar.get(Calendar.YEAR);
		// Example: minYear 2023 and currentYear 2025 give mCurItem 2, the last of three items, so
		// the wheel opens on 2025.
		mCurItem = currentYear - minYear;
		DateYearAdapter yd_1 = new DateYearAdapter(mContext, minYear,
				currentYear, mCurItem, DateYearAdapter.Year);
		mYear.setViewAdapter(yd_1);
		mYear.setCurrentItem(mCurItem);
		mYear.setCyclic(false);
		mYear.addChangingListener(this);

		int currentMonth = mCurCalendar.get(Calendar.MONTH);
		DateArrayAdapter md = new DateArrayAdapter(mContext, mMonths,
				currentMonth);
		mMonth.setViewAdapter(md);
		mMonth.setCurrentItem(currentMonth);
		mMonth.setCyclic(true);
		mMonth.addChangingListener(this);

		// The day adapter is built here from the year and month already selected above, and it
		// must exist before the day can be set on the next lines.
		updateDays(mYear, mMonth, mDay);
		int currentDay = mCurCalendar.get(Calendar.DAY_OF_MONTH);
		mDay.setCurrentItem(currentDay - 1);
		mDay.addChangingListener(this);
		mDay.setCyclic(true);
	}

	/**
	 * 需要进行值变化时的回调
	 * 
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The day wheel is rebuilt first, so a day past the end of the newly chosen month is
		// clamped before the date is read.
		updateDays(mYear, mMonth, mDay);
		String month_str = mMonths[mMonth.getCurrentItem()];
		if (Integer.valueOf(month_str) < 10) {
			month_str = "0" + month_str;
		}
		String day_str = (mDay.getCurrentItem() + 1) + "";
		if (Integer.valueOf(day_str) < 10) {
			day_str = "0" + day_str;
		}
		// The year is the current year plus the offset from mCurItem; with current year 2025 and
		// mCurItem 2, index 0 gives 2023.
		String year_str = (mCurCalendar.get(Calendar.YEAR)
				+ mYear.getCurrentItem() - mCurItem)
				+ "";
		if (mListener != null) {
			mListener.dateChanged(year_str, month_str, day_str);
		}
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 * 
	 */
	private void updateDays(MyWheelView year, MyWheelView month,
			MyWheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the year and month change, so a day such as the 31st cannot
		// roll the date into the following month and give the wrong month length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ year.getCurrentItem() - mCurItem);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		DateYearAdapter iad = new DateYearAdapter(mContext, 1, maxDays,
				mCurCalendar.get(Calendar.DAY_OF_MONTH) - 1, DateYearAdapter.Day);
		day.setViewAdapter(iad);
		// Keeps the chosen day where it still fits: index 30 (the 31st) moved to a 29-day month
		// becomes day 29, index 28.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	// 回调监听
	public interface DateChangeListener {
		void dateChanged(String year, String month, String day);
	}

	/**
	 * 计数的数组类
	 * 
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(23);
		}

		/** 设置文字样式 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(0xFFA7A7A7);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			View view = super.getItem(index, cachedView, parent);
			TextView textView;
			if (view instanceof TextView) {
				textView = (TextView) view;
			} else {
				textView = (TextView) view.findViewById(itemTextResourceId);
			}
			// Appends the month unit to the label built by the parent adapter, whether the item
			// view is a plain TextView or a layout holding one.
			String str = textView.getText().toString() + " 月";
			textView.setText(str);
			return view;
		}

	}

	/**
	 * 数字的数组类
	 * 
	 */
	private class DateYearAdapter extends NumericWheelAdapter {
		/**
		 * Type values; only Year gives the year suffix, and any other value gets the day unit.
		 */
		static final int Year = 0;
		static final int Day = 1;
		int type = -1;
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateYearAdapter(Context context, int minValue, int maxValue,
				int current, int type) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			this.type = type;
			setTextSize(23);
		}

		/** 设置文字样式 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextColor(0xFFA7A7A7);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			View view = super.getItem(index, cachedView, parent);
			TextView textView;
			if (view instanceof TextView) {
				textView = (TextView) view;
			} else {
				textView = (TextView) view.findViewById(itemTextResourceId);
			}
			String str = " 日";
			if (type == 0) {
				str = " 年";
			}
			str = textView.getText().toString() + str;
			textView.setText(str);

			return view;
		}
	}

}

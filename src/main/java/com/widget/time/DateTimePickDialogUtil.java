/*
 * Opens a platform time or date picker seeded from an initial string, and passes the chosen moment
 * with the same pattern to ToolDate.getDate before handing the result to a listener or a TextView.
 * The date picker respects optional bounds in milliseconds, where 0 or less means no bound, and
 * uses the custom confirm text. The time picker uses the 24-hour clock, and neither the bounds nor
 * the confirm text apply to it. Both share the Calendar built by initCalendar, so fields the user
 * does not pick keep their initial values.
 */
package com.widget.time;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanravo.utils.ToolDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期/时间选择对话框：选好后按格式把结果写进TextView或交给回调
 */
public class DateTimePickDialogUtil {

	public interface OnDateChangeListener {
		void onDateChangeListener(String date);
	}

	private final Context context;
	private final String initDateTime;
	private long maxDate;
	private long minDate;
	private String title;
	private String sureButton = "确定";

	public DateTimePickDialogUtil(Context context, String initDateTime) {
		this.context = context;
		this.initDateTime = initDateTime;
	}

	/**
	 * @param maxDate 可选的最晚日期（毫秒，0 不限）
	 * @param minDate 可选的最早日期（毫秒，0 不限）
	 * @param type    1 时最早日期不能早于今天
	 */
	public DateTimePickDialogUtil(Context context, String initDateTime, long maxDate, long minDate, int type, String title) {
		this(context, initDateTime);
		this.maxDate = maxDate;
		this.minDate = minDate;
		this.title = title;
		// Type 1 raises the lower bound to the start of today, or keeps the given one if it is
		// later.
		if (type == 1) {
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			this.minDate = Math.max(minDate, today.getTimeInMillis());
		}
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	public void setSureButton(String text) {
		this.sureButton = text;
	}

	public void setMaxDate(long maxDate) {
		this.maxDate = maxDate;
	}

	public void setMinDate(long minDate) {
		this.minDate = minDate;
	}

	/** 选好后写入 textView */
	public void dateTimePicKDialog(final TextView textView, boolean isTime, String format) {
		dateTimePicKDialog(isTime, format, new OnDateChangeListener() {
			@Override
			public void onDateChangeListener(String date) {
				if (textView != null) {
					textView.setText(date);
				}
			}
		});
	}

	/** isTime 为 true 时选时分，否则选年月日；结果按 format 格式化 */
	public void dateTimePicKDialog(boolean isTime, final String format, final OnDateChangeListener listener) {
		final Calendar c = initCalendar(format);
		if (isTime) {
			TimePickerDialog d = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute);
					deliver(c, format, listener);
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			if (!TextUtils.isEmpty(title)) {
				d.setTitle(title);
			}
			d.show();
			return;
		}
		// No date listener is given; the result is read from the picker when the confirm button is
		// pressed.
		final DatePickerDialog d = new DatePickerDialog(context, null, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		if (maxDate > 0) {
			d.getDatePicker().setMaxDate(maxDate);
		}
		// The lower bound is skipped when it lies after the upper one, so the picker never gets an
		// empty range.
		if (minDate > 0 && (maxDate <= 0 || minDate <= maxDate)) {
			d.getDatePicker().setMinDate(minDate);
		}
		if (!TextUtils.isEmpty(title)) {
			d.setTitle(title);
		}
		d.setButton(DialogInterface.BUTTON_POSITIVE, sureButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker p = d.getDatePicker();
				// Hour and minute stay as parsed from the initial string, or as the current time.
				c.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
				deliver(c, format, listener);
			}
		});
		d.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		d.show();
	}

	private Calendar initCalendar(String format) {
		Calendar c = Calendar.getInstance();
		if (!TextUtils.isEmpty(initDateTime)) {
			try {
				// The same pattern parses the initial string and formats the result, so both must
				// use that format; Locale.CHINA fixes the parsing locale.
				c.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(initDateTime));
			} catch (Exception e) {
				// 不是这个格式时从今天开始
			}
		}
		return c;
	}

	private void deliver(Calendar c, String format, OnDateChangeListener listener) {
		if (listener != null) {
			listener.onDateChangeListener(ToolDate.getDate(c.getTimeInMillis(), format));
		}
	}
}

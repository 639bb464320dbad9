/*
 * Shows a weekly grid of morning and afternoon marks, one ImageView for each day and half-day. The
 * grid is inflated once and its fourteen marks are looked up in the two-argument constructor,
 * which the other constructors call. showView first turns on the marks whose day value is "1" in
 * the am and pm models, then adds the inflated grid as this layout's child. It should be called
 * once per instance, because the same cView cannot be added a second time.
 */
package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravo.entity.ExpertWorkListDayModel;
import com.lanravo.pregnancypartner.R;

public class WorkTableView extends LinearLayout {

	private Context context;
	private View cView = null;
	/**
	 * Every constructor ends here, so cView and all mark fields are set before any other method
	 * runs.
	 */
	public WorkTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Every constructor comes here to inflate the table and find the marks. With a null root,
		// the layout's own root layout_ attributes are not applied.
		cView = LayoutInflater.from(context).inflate(R.layout.work_talbe_layout, null);
		
		iv_monday_am = (ImageView) cView.findViewById(R.id.iv_monday_am);
		iv_monday_pm = (ImageView) cView.findViewById(R.id.iv_monday_pm);
		iv_tuesday_am = (ImageView) cView.findViewById(R.id.iv_tuesday_am);
		iv_tuesday_pm = (ImageView) cView.findViewById(R.id.iv_tuesday_pm);
		iv_wednesday_am = (ImageView) cView.findViewById(R.id.iv_wednesday_am);
		iv_wednesday_pm = (ImageView) cView.findViewById(R.id.iv_wednesday_pm);
		iv_thursday_am = (ImageView) cView.findViewById(R.id.iv_thursday_am);
		iv_thursday_pm = (ImageView) cView.findViewById(R.id.iv_thursday_pm);
		iv_friday_am = (ImageView) cView.findViewById(R.id.iv_friday_am);
		iv_friday_pm = (ImageView) cView.findViewById(R.id.iv_friday_pm);
		iv_saturday_am = (ImageView) cView.findViewById(R.id.iv_saturday_am);
		iv_saturday_pm = (ImageView) cView.findViewById(R.id.iv_saturday_pm);
		iv_sunday_am = (ImageView) cView.findViewById(R.id.iv_sunday_am);
		iv_sunday_pm = (ImageView) cView.findViewById(R.id.iv_sunday_pm);
		
	}

	public WorkTableView(Context context) {
		this(context, null);
	}

	/**
	 * defStyle is not passed on; construction takes the same path as the two-argument form.
	 */
	public WorkTableView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	/**
	 * Only calls super; nothing is added on attach.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Declared after the constructors but assigned there; field position in the class does not
	 * affect that.
	 */
	private ImageView iv_monday_am;//周一上午
	private ImageView iv_monday_pm;//周一下午
	private ImageView iv_tuesday_am;//周二上午
	private ImageView iv_tuesday_pm;//周二下午
	private ImageView iv_wednesday_am;//周三上午
	private ImageView iv_wednesday_pm;//周三下午
	private ImageView iv_thursday_am;//周四上午
	private ImageView iv_thursday_pm;//周四下午
	private ImageView iv_friday_am;//周五上午
	private ImageView iv_friday_pm;//周五下午
	private ImageView iv_saturday_am;//周六上午
	private ImageView iv_saturday_pm;//周六下午
	private ImageView iv_sunday_am;//周日上午
	private ImageView iv_sunday_pm;//周日下午
	
	
	/**
	 * Marks are only ever made visible here, never hidden. For example, am.getMonday() returning
	 * "1" shows iv_monday_am, while "0", null or a null am leaves it as the layout set it.
	 */
	private void setView(ExpertWorkListDayModel am,ExpertWorkListDayModel pm){
		
		if(am != null){
			if("1".equals(am.getMonday()))iv_monday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getTuesday()))iv_tuesday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getWednesday()))iv_wednesday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getThursday()))iv_thursday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getFriday()))iv_friday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getSaturday()))iv_saturday_am.setVisibility(View.VISIBLE);
			if("1".equals(am.getSunday()))iv_sunday_am.setVisibility(View.VISIBLE);
		}

		if(pm != null){
			if("1".equals(pm.getMonday()))iv_monday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getTuesday()))iv_tuesday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getWednesday()))iv_wednesday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getThursday()))iv_thursday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getFriday()))iv_friday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getSaturday()))iv_saturday_pm.setVisibility(View.VISIBLE);
			if("1".equals(pm.getSunday()))iv_sunday_pm.setVisibility(View.VISIBLE);
		}

	}
	
	
	public void showView(ExpertWorkListDayModel am,ExpertWorkListDayModel pm){
		setView(am, pm);
		// Adding cView a second time would fail because it already has this view as parent, so a
		// repeat call cannot refresh the grid.
		addView(cView);
	}

}

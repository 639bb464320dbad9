/*
 * Vertical LinearLayout that rebuilds its TextViews from one special-subject entry on each setData
 * call. It shows a vote title with one line per option, then a progress line when present. The
 * isRecord flag, set beforehand through setRecord, decides whether setData also sends a statistics
 * record.
 */
package com.prirerix.home.main.newhome.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.utils.ToolCollecteData;
import com.prirerix.home.main.newhome.entitys.ExtBean;
import com.prirerix.home.main.newhome.entitys.SpecialSubjectBean;

/**
 * 专题入口里的动态部分：投票（标题与各选项比例）或进度（标题与百分比）。
 */
public class ConfinementTypeView extends LinearLayout {

	private boolean isRecord;

	public ConfinementTypeView(Context context) {
		this(context, null);
	}

	public ConfinementTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 是否记录曝光统计 */
	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	/**
	 * Appends the new TextView to this layout and returns it. The size is in sp and the vertical
	 * padding is 8 px.
	 */
	private TextView text(String s, int color, int sp) {
		TextView tv = new TextView(getContext());
		tv.setText(s);
		tv.setTextColor(color);
		tv.setTextSize(sp);
		tv.setPadding(0, 8, 0, 8);
		addView(tv);
		return tv;
	}

	/**
	 * Old views are cleared first, so a repeated call never stacks rows, and null leaves the view
	 * empty. An option's scale is appended after two spaces only when do_vote is 1. A vote and a
	 * progress block can both appear, with the vote first.
	 */
	public void setData(SpecialSubjectBean.ListBean listBean) {
		removeAllViews();
		if (listBean == null) {
			return;
		}
		if (listBean.choise != null) {
			text(listBean.choise.vote_title, 0xFF333333, 15);
			if (listBean.choise.radio_list != null) {
				for (ExtBean.RadioListBean radio : listBean.choise.radio_list) {
					text(radio.bigtitle + (listBean.choise.do_vote == 1 ? "  " + radio.scale : ""), 0xFF666666, 13);
				}
			}
		}
		if (listBean.progressBean != null) {
			text(listBean.progressBean.title + "  " + listBean.progressBean.progress + "%", 0xFF333333, 14);
		}
		// The record is sent on every setData call while isRecord is true, keyed by the subject
		// id, so setRecord must come before setData.
		if (isRecord) {
			ToolCollecteData.collectStringData(getContext(), "21825", listBean.id + "| | | | ");
		}
	}
}

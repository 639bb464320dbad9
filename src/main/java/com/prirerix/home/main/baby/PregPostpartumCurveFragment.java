/*
 * Fragment that builds, in code, a vertical list of three weight rows followed by a history link.
 * newInstance keeps the bean in a field and also copies its three values into the arguments.
 * onCreateView prefers the in-memory bean and falls back to the arguments, which is all that
 * remains after the system recreates the fragment. The history link calls the
 * HistoryRecordListener that was set, if any.
 */
package com.prirerix.home.main.baby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.main.bean.PPFetusPostpartumBean;

/**
 * 产后体重概况：孕前、当前与目标体重；"历史记录"进入体重记录。
 */
public class PregPostpartumCurveFragment extends Fragment {

	public interface HistoryRecordListener {
		void onClick();
	}

	/**
	 * Held only in memory; on a recreated instance it is null and the arguments are used instead.
	 */
	private PPFetusPostpartumBean data;
	/**
	 * Not kept in the arguments, so a recreated instance has no listener until it is set again.
	 */
	private HistoryRecordListener historyRecordListener;

	public static PregPostpartumCurveFragment newInstance(PPFetusPostpartumBean data) {
		PregPostpartumCurveFragment f = new PregPostpartumCurveFragment();
		f.data = data;
		// A null bean leaves the arguments unset, and the view then shows only the history link.
		if (data != null) {
			Bundle args = new Bundle();
			args.putString("prenatal_weight", data.prenatal_weight);
			args.putString("current_weight", data.current_weight);
			args.putString("target_weight", data.target_weight);
			f.setArguments(args);
		}
		return f;
	}

	public void setHistoryRecordListener(HistoryRecordListener listener) {
		this.historyRecordListener = listener;
	}

	private void row(LinearLayout box, String label, String value) {
		TextView tv = new TextView(box.getContext());
		// A null value shows "--", any other gets a kg suffix, e.g. label 当前体重 with "55.5" reads
		// 当前体重：55.5kg.
		tv.setText(label + "：" + (value == null ? "--" : value + "kg"));
		// Padding values are raw pixels, not dp.
		tv.setPadding(24, 8, 24, 8);
		box.addView(tv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LinearLayout box = new LinearLayout(inflater.getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		if (data != null) {
			row(box, "孕前体重", data.prenatal_weight);
			row(box, "当前体重", data.current_weight);
			row(box, "目标体重", data.target_weight);
		} else if (getArguments() != null) {
			Bundle args = getArguments();
			row(box, "孕前体重", args.getString("prenatal_weight"));
			row(box, "当前体重", args.getString("current_weight"));
			row(box, "目标体重", args.getString("target_weight"));
		}
		TextView history = new TextView(inflater.getContext());
		history.setText("查看历史记录 >");
		history.setTextColor(0xFFFF6F8F);
		history.setPadding(24, 16, 24, 16);
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (historyRecordListener != null) {
					historyRecordListener.onClick();
				}
			}
		});
		box.addView(history);
		return box;
	}
}

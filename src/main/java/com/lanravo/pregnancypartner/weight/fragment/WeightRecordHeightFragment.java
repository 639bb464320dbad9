/*
 * First step: height (130–200 cm) and pre-pregnancy weight (30–150 kg) pickers, filled from saved
 * values or from 160 and 50. Next hands both values, as whole-number strings, to the host activity
 * and asks it to show index 1. The package-level parse helper is also used by the assessment step.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.pregnancypartner.weight.activity.WeightRecordActivity;

/**
 * 首次称重第 0 步：身高、孕前体重，交给年龄那一步后进入第 1 步
 */
public class WeightRecordHeightFragment extends WeightDataCollectBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_b_weight_record_step, container, false);
		((TextView) view.findViewById(R.id.weight_record_step_title)).setText("设置孕前信息");
		((TextView) view.findViewById(R.id.weight_record_step_first_label)).setText("身高(cm)");
		((TextView) view.findViewById(R.id.weight_record_step_second_label)).setText("孕前体重(kg)");
		final NumberPicker height = (NumberPicker) view.findViewById(R.id.weight_record_step_first);
		final NumberPicker weight = (NumberPicker) view.findViewById(R.id.weight_record_step_second);
		height.setMinValue(130);
		height.setMaxValue(200);
		// A saved height such as "165.0" is truncated to 165 by parse before it is put in the
		// picker.
		height.setValue(parse(preferenceUtil.getString(WeightPreferenceKeys.Weight_Recorde_Heigh, ""), 160));
		weight.setMinValue(30);
		weight.setMaxValue(150);
		weight.setValue(parse(preferenceUtil.getString(WeightPreferenceKeys.Weight_Recorde_Weight, ""), 50));
		TextView next = (TextView) view.findViewById(R.id.weight_record_step_btn);
		next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must be WeightRecordActivity, because the cast has no check.
				WeightRecordActivity activity = (WeightRecordActivity) getActivity();
				activity.setHeightAndWeight(String.valueOf(height.getValue()), String.valueOf(weight.getValue()));
				activity.nextIndex(1);
			}
		});
		return view;
	}

	/**
	 * Parses as float and truncates toward zero, e.g. "165.8" gives 165; null, empty or
	 * non-numeric input throws inside the try and returns def.
	 */
	static int parse(String value, int def) {
		try {
			return (int) Float.parseFloat(value);
		} catch (Exception e) {
			return def;
		}
	}
}

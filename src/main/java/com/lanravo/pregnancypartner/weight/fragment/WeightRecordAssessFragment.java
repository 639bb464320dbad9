/*
 * Assessment step: each time the fragment becomes visible it reads the saved height and
 * pre-pregnancy weight, computes BMI and shows a body-type band with the recommended total gain.
 * Its button refreshes app state, opens the weight main screen and finishes the host activity.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.entity.WeightRecordAssess;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.pregnancypartner.weight.activity.WeightMainActivity;

/**
 * 首次称重第 2 步：按孕前身高体重算出 BMI，给出体型与整个孕期的增重建议
 */
public class WeightRecordAssessFragment extends WeightDataCollectBaseFragment {

	private TextView mResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_b_weight_record_step, container, false);
		((TextView) view.findViewById(R.id.weight_record_step_title)).setText("孕期体重评估");
		view.findViewById(R.id.weight_record_step_pickers).setVisibility(View.GONE);
		mResult = (TextView) view.findViewById(R.id.weight_record_step_result);
		mResult.setVisibility(View.VISIBLE);
		TextView start = (TextView) view.findViewById(R.id.weight_record_step_btn);
		start.setText("开始体重管理");
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.instance.refreshAll();
				WeightMainActivity.startInstance(getActivity());
				getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * The controller adds this fragment hidden and later shows it, so the assessment is computed
	 * on show and sees the values the age step saved after its upload.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			show(assess());
		}
	}

	/**
	 * 孕前 BMI = 体重(kg) / 身高(m)²，按孕前 BMI 分档给出整个孕期的建议增重
	 */
	private WeightRecordAssess assess() {
		WeightRecordAssess assess = new WeightRecordAssess();
		// Stored height is in centimetres and converted to metres; a missing or unparsable value
		// falls back to 160 cm and weight to 50 kg.
		float height = WeightRecordHeightFragment.parse(preferenceUtil.getString(WeightPreferenceKeys.Weight_Recorde_Heigh, ""), 160) / 100f;
		float weight = WeightRecordHeightFragment.parse(preferenceUtil.getString(WeightPreferenceKeys.Weight_Recorde_Weight, ""), 50);
		// With the defaults, 50 / (1.6 × 1.6) = 50 / 2.56 ≈ 19.53, which falls in the second band.
		assess.BMI = weight / (height * height);
		// Bands are half-open: below 18.5, 18.5 up to but not including 25, 25 up to but not
		// including 30, and 30 or more; e.g. exactly 25.0 lands in the third band.
		if (assess.BMI < 18.5f) {
			assess.PregStage = "偏瘦";
			assess.BMIGain = "12.5~18kg";
		} else if (assess.BMI < 25f) {
			assess.PregStage = "正常";
			assess.BMIGain = "11.5~16kg";
		} else if (assess.BMI < 30f) {
			assess.PregStage = "偏胖";
			assess.BMIGain = "7~11.5kg";
		} else {
			assess.PregStage = "肥胖";
			assess.BMIGain = "5~9kg";
		}
		return assess;
	}

	private void show(WeightRecordAssess assess) {
		// BMI is rounded to one decimal place, e.g. 19.53 shows as 19.5.
		mResult.setText(String.format("孕前BMI：%.1f\n体型：%s\n整个孕期建议增重：%s", assess.BMI, assess.PregStage, assess.BMIGain));
	}
}

/*
 * Step that asks for age through a 16–55 picker and then confirms the pre-pregnancy data in a
 * dialog. The height and weight it shows and sends come from setHeightAndWeight, which the host
 * fills from the earlier step. The dialog's right button starts an MD5-signed GET with the
 * measurement type, measured weight, height, pre-pregnancy weight and age. On ret "0" it saves a
 * have-record flag plus height and weight to preferences and tells the host activity to move to
 * index 2. Any other result shows a toast.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.weight.WeightRecordAgeDialog;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.WeightPreferenceKeys;
import com.lanravo.pregnancypartner.weight.activity.WeightRecordActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次称重第 1 步：年龄；确认孕前信息后上传本次测量的体重（连同身高、孕前体重、年龄），成功后进入评估
 */
public class WeightRecordAgeFragment extends WeightDataCollectBaseFragment implements HttpCacheListener {

	/**
	 * Height and pre-pregnancy weight as strings; they stay empty until setHeightAndWeight is
	 * called, and empty values are then shown and sent as they are.
	 */
	private String mHeight = "";
	private String mWeight = "";

	public void setHeightAndWeight(String height, String weight) {
		mHeight = height;
		mWeight = weight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_b_weight_record_step, container, false);
		((TextView) view.findViewById(R.id.weight_record_step_title)).setText("您的年龄");
		((TextView) view.findViewById(R.id.weight_record_step_first_label)).setText("年龄(岁)");
		view.findViewById(R.id.weight_record_step_second_ll).setVisibility(View.GONE);
		final NumberPicker age = (NumberPicker) view.findViewById(R.id.weight_record_step_first);
		age.setMinValue(16);
		age.setMaxValue(55);
		age.setValue(28);
		TextView next = (TextView) view.findViewById(R.id.weight_record_step_btn);
		next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The age is captured when Next is pressed, so the dialog and the upload both use
				// that same value even if the picker moves afterwards.
				final String ageValue = String.valueOf(age.getValue());
				WeightRecordAgeDialog dialog = new WeightRecordAgeDialog(getActivity());
				dialog.setContent(mWeight, mHeight, ageValue);
				dialog.setListener(new WeightRecordAgeDialog.AgeDialogClickListener() {
					@Override
					public void onItemClick(int index) {
						// Only the right button uploads; any other index just returns without
						// sending anything.
						if (index == WeightRecordAgeDialog.right) {
							upload(ageValue);
						}
					}
				});
				dialog.show();
			}
		});
		return view;
	}

	private void upload(String age) {
		Map<String, String> params = new HashMap<String, String>();
		// The measurement type falls back to "1" when none has been stored.
		params.put("type", preferenceUtil.getString(WeightPreferenceKeys.Weight_Measure_Type, "1"));
		// Uses the stored measured weight if there is one; otherwise the pre-pregnancy weight is
		// sent as the current weight too.
		params.put("weight", preferenceUtil.getString(WeightPreferenceKeys.Weight_Measure_Data, mWeight));
		params.put("height", mHeight);
		params.put("pre_weight", mWeight);
		params.put("age", age);
		// loadingDialog may be null, so every show and dismiss in this class is guarded.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// The reply comes back through onSuccess or onException of this fragment, with request id
		// 0.
		HttpCacheUtil.getInstance().doMd5Get(0, "https://open.api.example/smartscale-user/recordWeight", this, params);
	}

	@Override
	public void onSuccess(HttpResponse result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		LmbRequestResult<String> jsonBean = GsonDealWith.parseLmbResult(result.result);
		// Success needs both a parsed result and ret "0"; an unparsable body counts as a failure.
		if (jsonBean != null && "0".equals(jsonBean.ret)) {
			// These keys are the ones the assessment step reads to compute BMI, so they must be
			// saved before moving on.
			preferenceUtil.saveBoolean(WeightPreferenceKeys.WeightHaveRecord, true);
			preferenceUtil.saveString(WeightPreferenceKeys.Weight_Recorde_Heigh, mHeight);
			preferenceUtil.saveString(WeightPreferenceKeys.Weight_Recorde_Weight, mWeight);
			// The step advances only when the host is WeightRecordActivity; index 2 is the step
			// after this one.
			if (getActivity() instanceof WeightRecordActivity) {
				((WeightRecordActivity) getActivity()).nextIndex(2);
			}
		} else {
			// If parsing failed, the network message is shown; otherwise the server's msg is
			// shown.
			showShortToast(jsonBean == null ? "呀！数据上传失败了！请检查网络连接^_^" : jsonBean.msg);
		}
	}

	@Override
	public void onException(HttpResponse result) {
		// A transport failure always shows the network message and keeps the user on this step.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		showShortToast("呀！数据上传失败了！请检查网络连接^_^");
	}
}

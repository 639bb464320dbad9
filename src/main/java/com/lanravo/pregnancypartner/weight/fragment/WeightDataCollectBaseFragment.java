/*
 * Base fragment for weight screens that sends analytics event YQ10094 with the clicked position
 * and, in the second form, an id.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.lanravo.fragment.BaseFragment;
import com.lanravo.utils.Tools;
import com.lanravo.utils.AnalyticsEvent;

import java.util.HashMap;

/*
 * 体重数据收集基类
 */
@SuppressLint("InflateParams")
public class WeightDataCollectBaseFragment extends BaseFragment {

	protected Activity mActivity;

	/*
	 * 收集体重统计数据，clickPos 为点击类型
	 */
	protected void collectWeightData(String clickPos) {
		// An empty clickPos sends nothing; otherwise it goes under key toJGFX.
		if(!Tools.isEmpty(clickPos)){
			HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
			dataAnalyticMap.put("toJGFX", clickPos);
			AnalyticsEvent.collectWeightData(mActivity, "YQ10094", dataAnalyticMap);
		}
	}
	
	/*
	 * 携带id
	 */
	protected void collectWeightData(String clickPos, String id) {
		if(!Tools.isEmpty(clickPos)){
			HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
			dataAnalyticMap.put("toJGFX", clickPos);
			// Position "18" files the id under clickXGTZ, and any other position files it under
			// clickDJSC; the id itself is not checked.
			if("18".equals(clickPos)){
				dataAnalyticMap.put("clickXGTZ", id);
			} else {
				dataAnalyticMap.put("clickDJSC", id);
			}
			AnalyticsEvent.collectWeightData(mActivity, "YQ10094", dataAnalyticMap);
		}
	}
}

/*
 * Base fragment for the prenatal record lists that holds the host activity and sends one analytics
 * event when a history record is deleted or edited.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.lanravo.fragment.BaseFragment;
import com.lanravo.utils.Tools;
import com.lanravo.utils.AnalyticsEvent;

import java.util.HashMap;

/*
 * 体重产检数据收集基类
 */
@SuppressLint("InflateParams")
public class WeightAntenatalDataCollectFragment extends BaseFragment {

	protected Activity mActivity;
	
	/*
	 * 统计历史记录操作，type：4 删除，5 修改
	 */
	protected void collectHistoryWeightData(String type) {
		// An empty type sends nothing; otherwise the type goes under key toLSJL in event YQ10099.
		if(!Tools.isEmpty(type)){
			HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
			dataAnalyticMap.put("toLSJL", type);
			AnalyticsEvent.collectWeightData(mActivity, "YQ10099", dataAnalyticMap);
		}
	}
}

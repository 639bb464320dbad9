/*
 * Runs a three-step entry wizard (height, age, assessment) inside one container, with
 * FragmentController switching between the fragments by index. mProgressIndex holds the current
 * step, 0 to 2; nextIndex moves forward and the back button either steps back or closes the
 * screen. The help button is visible and clickable only on the assessment step. Height and weight
 * pass to the age step through setHeightAndWeight.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.preg.weight.PointerIndexView;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.pregnancypartner.weight.FragmentController;
import com.lanravo.pregnancypartner.weight.fragment.WeightRecordAgeFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightRecordAssessFragment;
import com.lanravo.pregnancypartner.weight.fragment.WeightRecordHeightFragment;

import java.util.ArrayList;
import java.util.List;

public class WeightRecordActivity extends BaseActivity {

	@ViewInject(R.id.weight_record_entering_back)
	private ImageView mBack = null;
	@ViewInject(R.id.weight_record_entering_help)
	private ImageView mHelp = null;
	@ViewInject(R.id.weight_record_entering_index)
	private PointerIndexView mIndex = null;
	private int mProgressIndex = 0;
	
	/**
	 * The list order sets the step indexes: 0 height, 1 age, 2 assessment. mAgeFragment keeps the
	 * age step so values can be forwarded to it.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentController mController = null;
	private WeightRecordAgeFragment mAgeFragment = null;
	
	public static void startInstance(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, WeightRecordActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_record_acti);
		ViewUtils.inject(this);
		mFragments.add(new WeightRecordHeightFragment());
		mFragments.add(mAgeFragment = new WeightRecordAgeFragment());
		mFragments.add(new WeightRecordAssessFragment());
		
		mController = new FragmentController(this, mFragments, R.id.weight_record_entering_fragments, true);
	}

	@OnClick({R.id.weight_record_entering_back, R.id.weight_record_entering_help})
	public void onClick(View v) {
		if (v == mBack) {
			onBackPressed();
		} else if (v == mHelp) {
			if (App.instance.weightH5 != null && !TextUtils.isEmpty(App.instance.weightH5.smartscale_explain)) {
				WebViewAct.startInstance(this, "称重说明", App.instance.weightH5.smartscale_explain);
			} else {
				showShortToast("无法获取服务协议信息");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back from the first or the last step closes the wizard, so the assessment step is never
		// left by stepping back to age. From step 1 it returns to step 0 and updates the pointer
		// indicator.
		if ((mProgressIndex == 0) || (mProgressIndex == 2)) {
			finish();
		} else if (mProgressIndex > 0) {
			--mProgressIndex;
			mIndex.setCurrentIndex(mProgressIndex);
			mController.changeFragment(mProgressIndex);
		}
	}
	
	public void nextIndex(int index) {
		// Asking for the current step does nothing. Otherwise help is shown only for step 2, then
		// the indicator and the fragment change to the new index.
		if (mProgressIndex != index) {
			if (index == 2) {
				mHelp.setVisibility(View.VISIBLE);
				mHelp.setClickable(true);
			} else {
				mHelp.setVisibility(View.INVISIBLE);
				mHelp.setClickable(false);
			}
			mProgressIndex = index;
			mIndex.setCurrentIndex(mProgressIndex);
			mController.changeFragment(mProgressIndex);
		}
	}
	
	public void setHeightAndWeight(String height, String weight) {
		// The null check covers calls made before onCreate has created the age fragment.
		if (mAgeFragment != null) {
			mAgeFragment.setHeightAndWeight(height, weight);
		}
	}
}

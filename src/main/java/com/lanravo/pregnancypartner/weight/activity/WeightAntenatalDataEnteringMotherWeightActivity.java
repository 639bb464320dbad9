/*
 * Shows a dial for choosing the mother's weight and returns it to the caller. Turning the dial
 * stores the value and enables the confirm button. Confirm returns the value under "weight" with
 * result code 1000, and either button finishes the screen.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.preg.weight.plate.ManualDialPlateView;
import com.lanravo.preg.weight.plate.TouchDialPlateView;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;

/**
 * 类描述： 产检记录--添加妈妈体重数据
*/
public class WeightAntenatalDataEnteringMotherWeightActivity extends BaseActivity implements TouchDialPlateView.OnRotateListener {
	@ViewInject(R.id.weight_antenatal_data_entering_mother_back) private ImageView mBackBtn;//返回
	@ViewInject(R.id.weight_antenatal_data_entering_mother_save_btn) private TextView mSureBtn;//确定
	@ViewInject(R.id.weight_antenatal_data_entering_mother_plate) private ManualDialPlateView mPlate;//表盘

	public static void startInstanceForResult(Activity context, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, WeightAntenatalDataEnteringMotherWeightActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Last value reported by the dial; 0 until the first turn.
	 */
	private float mWeight = 0.0f;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_antenatal_data_entering_mother_weight);
		ViewUtils.inject(this);
		// Kept unclickable until the dial is turned, so a weight of 0 cannot be confirmed.
		mSureBtn.setClickable(false);
		mPlate.setRotateListener(this);
	}

	/**
	 * 转动表盘 记录体重值并启用确定按钮
	 */


	@Override public void onRotate(float value) {
		mWeight = value;
		mSureBtn.setClickable(true);
		mSureBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.weight_manual_btn_save_selector));
	}

	@OnClick({
			R.id.weight_antenatal_data_entering_mother_back,
			R.id.weight_antenatal_data_entering_mother_save_btn
	}) @Override public void onClick(View v) {
		// Only confirm sets a result; back finishes with no data, which the caller treats as no
		// change.
		if (v == mSureBtn) {
			Intent intent = new Intent();
			intent.putExtra("weight", mWeight);
			setResult(1000, intent);
		}
		finish();
	}
}

/*
 * Asks whether the baby is already born or still expected. "Born" opens `SettingBabyInfoAct` and
 * "pregnant" opens `SelectEdoAct`, both tagged with flag "ChooseBabyStateAct" so the target can
 * tell where it came from. This screen does not finish when either is opened, so going back from
 * the next screen returns here.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @description 选择宝宝状态
 * 
 */
public class ChooseBabyStateAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;// 返回按钮
	@ViewInject(R.id.baby_state_born_iv)
	private ImageView baby_state_born_iv;
	@ViewInject(R.id.baby_state_pregnant_iv)
	private ImageView baby_state_pregnant_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_baby_state);
		ViewUtils.inject(this);
		// The back button is made visible only when the caller passes `needBackBtn` as true;
		// otherwise it keeps its layout visibility.
		if (getIntent().hasExtra("needBackBtn")) {
			boolean needBackBtn = getIntent().getBooleanExtra("needBackBtn",false);
			if (needBackBtn) {
				backBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick({ R.id.baby_state_born_iv, R.id.baby_state_pregnant_iv, R.id.back })
	public void onClick(View v) {
		if (v == baby_state_born_iv) {
			Intent intent = new Intent();
			intent.putExtra("flag", "ChooseBabyStateAct");
			intent.setClass(this, SettingBabyInfoAct.class);
			startActivity(intent);
		} else if (v == baby_state_pregnant_iv) {
			Intent intent = new Intent();
			intent.setClass(this, SelectEdoAct.class);
			intent.putExtra("flag", "ChooseBabyStateAct");
			startActivity(intent);
		} else if (v == backBtn) {
			// Uses `onBackPressed` rather than `finish`, so any back handling in the base activity
			// still applies.
			onBackPressed();
		}
	}

	/** 注册/登录后补填宝宝状态 */
	public static void startActivity(Activity context) {
		// Passes no `needBackBtn` extra, so a screen opened this way keeps the back button at its
		// layout visibility.
		context.startActivity(new Intent(context, ChooseBabyStateAct.class));
	}
}

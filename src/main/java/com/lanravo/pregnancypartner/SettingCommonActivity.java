/*
 * Shows three notification switches (sound, vibration, night quiet mode) and saves each one to the
 * default SharedPreferences as soon as it is toggled. Sound and vibration are stored inverted
 * under "off_" keys, so a key that was never written counts as on. Night mode is stored directly,
 * so it starts off. The checkboxes are filled from the stored values before any listener is
 * attached.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 通用设置：推送消息的提示音、震动和夜间免打扰（23:00~10:00 不响不震），
 * 存在默认 SharedPreferences 中，由 GexinSdkMsgReceiver 显示通知时读取（off_sound / off_vibrate / push_night_mode）
 */
public class SettingCommonActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Default preferences of this context, assigned in onCreate before any checkbox listener can
	 * fire.
	 */
	private SharedPreferences sp;
	private CheckBox sound_cb, vibrate_cb, night_cb;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, SettingCommonActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("通用设置");
		hideBtnRight();
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		setContentLayout(R.layout.base_b_setting_common_act);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		sound_cb = (CheckBox) findViewById(R.id.setting_common_sound);
		vibrate_cb = (CheckBox) findViewById(R.id.setting_common_vibrate);
		night_cb = (CheckBox) findViewById(R.id.setting_common_night);
		// Shown checked when "off_sound" is false; with no saved value the default false gives a
		// checked box, so sound starts enabled.
		sound_cb.setChecked(!sp.getBoolean("off_sound", false));
		vibrate_cb.setChecked(!sp.getBoolean("off_vibrate", false));
		night_cb.setChecked(sp.getBoolean("push_night_mode", false));
		// Listeners are attached only after the initial setChecked calls, so filling the boxes
		// from storage does not write the same values back.
		sound_cb.setOnCheckedChangeListener(this);
		vibrate_cb.setOnCheckedChangeListener(this);
		night_cb.setOnCheckedChangeListener(this);
	}

	/**
	 * Matches the source box by reference and writes only its key; sound and vibration store the
	 * negation, e.g. unchecking sound stores off_sound=true.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = sp.edit();
		if (buttonView == sound_cb) {
			editor.putBoolean("off_sound", !isChecked);
		} else if (buttonView == vibrate_cb) {
			editor.putBoolean("off_vibrate", !isChecked);
		} else if (buttonView == night_cb) {
			editor.putBoolean("push_night_mode", isChecked);
		}
		// apply() saves in the background, so a value read right after a toggle may not yet be on
		// disk.
		editor.apply();
	}

	/**
	 * The back button is the only view wired to this listener here.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			finish();
		}
	}
}

/*
 * Starts the phone-binding flow by placing BandingFirstFragment as the first step.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Bundle;

/**
 * 绑定手机：第一步填手机号取验证码（BandingFirstFragment），第二步填验证码绑定（BandingSecondFragment）
 */
public class BandingPhoneActivity extends StepFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start; after recreation the fragment manager restores whichever step was
		// current.
		if (savedInstanceState == null) {
			setFirstFragment(new BandingFirstFragment());
		}
	}
}

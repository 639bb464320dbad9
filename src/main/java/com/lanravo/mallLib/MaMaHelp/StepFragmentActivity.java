/*
 * Hosts a stack of step fragments in a FrameLayout with the id android.R.id.custom, plus a shared
 * verification-code countdown. setFirstFragment places the first step with no back-stack entry;
 * pushFragmentToBackStack creates the next step by reflection and stacks it. A back press pops one
 * step and notifies the step now shown, or finishes the activity from the first step. startCount
 * replaces any running timer and keeps the remaining whole seconds in mCountLeft for fragments to
 * poll.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;

import java.io.Serializable;

/**
 * 分步页面：每一步是一个碎片，进入下一步压栈，返回时上一步收到 onBackWithData；
 * 另有发验证码后的倒计时（getCountLeft 为剩余秒数）
 */
public abstract class StepFragmentActivity extends LmbBaseActivity {

	public static final String EXTRA_DATA = "step_data";

	private FrameLayout mContainer;
	private CountDownTimer mTimer;
	private long mCountLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainer = new FrameLayout(this);
		// Every transaction below targets this id, so the container needs it before any fragment
		// is added.
		mContainer.setId(android.R.id.custom);
		setContentView(mContainer);
	}

	/** 放入第一步（不进返回栈） */
	protected void setFirstFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commit();
	}

	/** 进入下一步，data 放在参数 EXTRA_DATA 中 */
	public void pushFragmentToBackStack(Class<? extends Fragment> cls, Object data) {
		try {
			// The step class needs a public no-arg constructor; on failure the error is only
			// logged and no step is pushed.
			Fragment f = cls.newInstance();
			Bundle args = new Bundle();
			// Data that is not Serializable is dropped, but empty arguments are still set.
			if (data instanceof Serializable) {
				args.putSerializable(EXTRA_DATA, (Serializable) data);
			}
			f.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, f).addToBackStack(cls.getName()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 回到上一步，没有上一步时关闭页面 */
	public void doReturnBack() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			// The pop runs immediately so that findFragmentById returns the step now shown.
			getSupportFragmentManager().popBackStackImmediate();
			Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.custom);
			if (current instanceof com.lanravo.fragment.BaseFragment) {
				((com.lanravo.fragment.BaseFragment) current).onBackWithData(null);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		doReturnBack();
	}

	/** 验证码倒计时 */
	public void startCount(long millisInFuture, long interval) {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Seeds the count before the first tick, so pollers see the full value at once, e.g. 60000
		// ms gives 60.
		mCountLeft = millisInFuture / 1000;
		mTimer = new CountDownTimer(millisInFuture, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds down, e.g. 59999 ms left reads as 59.
				mCountLeft = millisUntilFinished / 1000;
			}

			@Override
			public void onFinish() {
				mCountLeft = 0;
			}
		}.start();
	}

	public long getCountLeft() {
		return mCountLeft;
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			// Cancelled so the timer stops updating a destroyed activity.
			mTimer.cancel();
		}
		super.onDestroy();
	}
}

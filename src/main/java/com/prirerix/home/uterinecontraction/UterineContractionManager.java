package com.prirerix.home.uterinecontraction;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 宫缩计时进行中时页面上的"宫缩计时中"快捷入口。
 */
public class UterineContractionManager {

	private static final UterineContractionManager manage = new UterineContractionManager();
	private WeakReference<Activity> mActivity = new WeakReference<>(null);
	private boolean mState = false;
	private TextView mWindow;

	public static UterineContractionManager getViewManage() {
		return manage;
	}

	public static UterineContractionManager getViewManage(Activity activity) {
		manage.mActivity = new WeakReference<>(activity);
		return manage;
	}

	/** true 表示计时进行中，需要显示入口 */
	public UterineContractionManager setState(boolean state) {
		mState = state;
		return this;
	}

	public boolean ismShowWidow() {
		return mWindow != null;
	}

	public void addWindow() {
		removeWindow();
		final Activity activity = mActivity.get();
		if (!mState || activity == null || activity.isFinishing()) {
			return;
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		mWindow = new TextView(activity);
		mWindow.setText("宫缩计时中");
		mWindow.setTextColor(0xFFFFFFFF);
		mWindow.setBackgroundColor(0xCC6F8FFF);
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		mWindow.setPadding(pad, pad / 2, pad, pad / 2);
		mWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UterineContractionCounterActivity.startUterineContractionCounterActivity(activity);
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
		lp.bottomMargin = pad * 12;
		content.addView(mWindow, lp);
	}

	public void removeWindow() {
		if (mWindow != null && mWindow.getParent() instanceof ViewGroup) {
			((ViewGroup) mWindow.getParent()).removeView(mWindow);
		}
		mWindow = null;
	}
}

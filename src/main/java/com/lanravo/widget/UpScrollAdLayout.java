/*
 * A full-screen ad container that reports either a tap or an upward swipe through one callback,
 * onScrollAdOrClickAd. Ad content sits at index 0, under an optional pill-shaped jump label near
 * the bottom. Swipe detection spans two methods: onInterceptTouchEvent takes the gesture from the
 * children once the finger has risen past touchSlop, and onTouchEvent fires on release if the
 * total rise still exceeds it. Shorter gestures fall through to the normal click handling.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 开屏广告容器：广告内容铺满，底部一个跳转按钮；点击或向上滑动都算进入广告
 */
public class UpScrollAdLayout extends FrameLayout {

	public interface AdActionCallback {
		void onScrollAdOrClickAd(View currentView);
	}

	private AdActionCallback actionCallback;
	private final TextView jumpBtn;
	private float downY;
	private final int touchSlop;

	public UpScrollAdLayout(Context context) {
		this(context, null);
	}

	public UpScrollAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		// A fixed 60dp upward distance, e.g. 120px at density 2: a down at y=900 released at y=760
		// rises 140px and counts as a swipe.
		touchSlop = (int) (60 * d);
		jumpBtn = new TextView(context);
		jumpBtn.setTextColor(Color.WHITE);
		jumpBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		jumpBtn.setGravity(Gravity.CENTER);
		jumpBtn.setPadding((int) (24 * d), (int) (10 * d), (int) (24 * d), (int) (10 * d));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0x80000000);
		bg.setCornerRadius(22 * d);
		jumpBtn.setBackgroundDrawable(bg);
		jumpBtn.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (40 * d);
		addView(jumpBtn, lp);
		// Besides firing on taps, setting this listener makes the layout clickable, so
		// super.onTouchEvent accepts the DOWN and the later UP still reaches onTouchEvent. The
		// jump label has no listener of its own, so tapping it counts as tapping the ad.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fire();
			}
		});
	}

	public void addAdContentView(View view) {
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setJumpBtn(String text) {
		if (TextUtils.isEmpty(text)) {
			jumpBtn.setVisibility(GONE);
		} else {
			jumpBtn.setText(text);
			jumpBtn.setVisibility(VISIBLE);
		}
	}

	public void setActionCallback(AdActionCallback callback) {
		this.actionCallback = callback;
	}

	private void fire() {
		if (actionCallback != null) {
			actionCallback.onScrollAdOrClickAd(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop) {
			fire();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Keeps a scrollable parent from stealing horizontal swipes: on press it blocks parent
 * interception, and on each move it keeps blocking only while horizontal travel from the press
 * point is at least the vertical travel, so mostly vertical drags go back to the parent.
 */
package com.lanravo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动父控件里的ViewPager：左右滑动时不让父控件拦截
 */
public class MyViewPager extends ViewPager {

	private float downX;
	private float downY;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
			getParent().requestDisallowInterceptTouchEvent(horizontal);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

/*
 * A ScrollView that forwards every change of scroll position to an optional ScrollViewListener,
 * after the framework's own handling, passing itself along with the new and old offsets.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanravo.preg.view.ScrollViewListener;

/**
 * 把滚动位置通知给 ScrollViewListener 的 ScrollView（用于随滚动改变标题栏）。
 */
public class MallHomePageScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public MallHomePageScrollView(Context context) {
		super(context);
	}

	public MallHomePageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener, scrolling works as in a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}

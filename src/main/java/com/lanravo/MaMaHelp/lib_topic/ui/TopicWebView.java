/*
 * A WebView for the page shown inside a scrolling list, which keeps the list from taking touches
 * once the user presses on the page.
 */
package com.lanravo.MaMaHelp.lib_topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 话题头部里的活动网页：在列表中滑动时由网页自己处理触摸
 */
public class TopicWebView extends WebView {

	public TopicWebView(Context context) {
		super(context);
	}

	public TopicWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On the first touch, asking the parent not to intercept passes up through the ancestors,
		// so the following moves reach the page and not the scrolling list.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}

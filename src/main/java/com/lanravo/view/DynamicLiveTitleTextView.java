/*
 * A TextView whose setText(int, String) shows the title, with null as empty, and then passes the
 * single tag resource id to BaseTools.addTagText.
 */
package com.lanravo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanravo.base.BaseTools;

import java.util.Collections;

/**
 * 直播标题：前面带"直播中/回放"标签图
 */
public class DynamicLiveTitleTextView extends TextView {

	public DynamicLiveTitleTextView(Context context) {
		super(context);
	}

	public DynamicLiveTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(int tagResId, String title) {
		setText(title == null ? "" : title);
		BaseTools.addTagText(this, Collections.singletonList(tagResId));
	}
}

/*
 * Adds no behaviour to SeekBar; its three constructors only forward their arguments, so it draws
 * and reacts like the platform seek bar.
 */
package com.lanravo.preg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 视频播放页的音量条
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

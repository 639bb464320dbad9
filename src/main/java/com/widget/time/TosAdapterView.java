/*
 * An abstract FrameLayout base for selection widgets: subclasses supply adapter storage and report
 * choices to the listener kept in mOnItemSelectedListener, which they read directly.
 */
package com.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 选择类控件的基类：持有适配器和选中监听
 */
public abstract class TosAdapterView<T extends Adapter> extends FrameLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public abstract T getAdapter();

	/**
	 * Implementations decide how the adapter is shown; WheelView wraps it for cycling.
	 */
	public abstract void setAdapter(T adapter);
}

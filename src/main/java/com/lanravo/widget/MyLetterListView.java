/*
 * Draws a vertical strip of '#' and A to Z, splitting the padded height into 27 equal slots, and
 * reports the letter under the finger while it is pressed or dragged. The touched slot is kept in
 * choose so onDraw can color it differently; lifting or cancelling clears it.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, or -1 when none is touched.
	 */
	private int choose = -1;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp converted with scaledDensity, so the letters follow the user's font size setting.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float single = h / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF6699") : Color.parseColor("#666666"));
			// Baseline at three quarters down each slot; with 540px of content height each slot is
			// 20px, and 'A' at i=1 draws at paddingTop+35.
			canvas.drawText(LETTERS[i], getWidth() / 2f, getPaddingTop() + single * i + single * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Finger y mapped to a slot: height 540 and y minus paddingTop of 100 give 100/540*27 = 5,
		// which is 'E'. A zero height gives -1, which the range check below ignores.
		int index = h <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / h * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the finger enters a different valid slot, not on every
			// move; returning true keeps the rest of the gesture coming here.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

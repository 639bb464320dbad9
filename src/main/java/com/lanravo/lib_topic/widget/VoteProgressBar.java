/*
 * Draws a pill-shaped bar: a full-width track in one colour, then a fill in a second colour whose
 * width is the progress share of the view width. setProgress clamps to 0-100 and redraws; the
 * string form parses a float and rounds it first.
 */
package com.lanravo.lib_topic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投票结果条：按百分比画出已投比例
 */
public class VoteProgressBar extends View {

	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mProgress;

	public VoteProgressBar(Context context) {
		this(context, null);
	}

	public VoteProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgPaint.setColor(0xFFF2F2F2);
		mPaint.setColor(0xFFFFC1C9);
	}

	/** 0-100 */
	public void setProgress(int progress) {
		// For example, 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setProgress(String progress) {
		int p = 0;
		try {
			// For example, "33.6" rounds to 34. Float.parseFloat also throws on null, so null ends
			// as 0 too.
			p = Math.round(Float.parseFloat(progress));
		} catch (Exception e) {
			// 非数字按 0
		}
		setProgress(p);
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height gives fully rounded ends.
		float r = getHeight() / 2f;
		mRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(mRect, r, r, mBgPaint);
		// At 0 only the track is drawn.
		if (mProgress > 0) {
			// For example, width 300 and progress 40 give a fill 120px wide.
			mRect.set(0, 0, getWidth() * mProgress / 100f, getHeight());
			canvas.drawRoundRect(mRect, r, r, mPaint);
		}
	}
}

/*
 * Draws a background ring with a progress arc on top of it, starting at the top and running
 * clockwise in proportion to progress over max. The accessors are synchronized and redraw through
 * postInvalidate, which the platform allows from any thread.
 */
package com.lanravo.preg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（数胎动：一小时内已过的秒数，默认最大值 3600）
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 3600;
	private int progress;
	private int roundColor = Color.parseColor("#FFF1D7DE");
	private int progressColor = Color.parseColor("#FFFF7B9B");

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public synchronized void setMax(int max) {
		// Zero or negative values are ignored, which keeps max above zero for the division in
		// onDraw.
		if (max > 0) {
			this.max = max;
			postInvalidate();
		}
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** 可在非 UI 线程调用 */
	public synchronized void setProgress(int progress) {
		// Clamped to 0..max; for example, 4000 with max 3600 stores 3600.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is 6% of the shorter side and the radius is pulled in by that amount; for
		// example, 200 px gives a 12 px stroke and an 88 px radius.
		float width = Math.min(getWidth(), getHeight()) * 0.06f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - width;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(width);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90 starts the arc at 12 o'clock; a progress of 1800 out of 3600 sweeps 180 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}

/*
 * Custom view that draws a full background ring and a progress arc on top, both with one stroked
 * paint. The setters store or clamp values and invalidate the view to redraw it.
 */
package com.prirerix.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底环颜色 + 按百分比（0~100）画出的进度弧。
 */
public class PregCircleProgress extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor = Color.parseColor("#f2f2f2");
	private int roundProgressColor = Color.parseColor("#50D0C6");
	private float progress;

	public PregCircleProgress(Context context) {
		this(context, null);
	}

	public PregCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setRoundColor(int color) {
		roundColor = color;
		invalidate();
	}

	public void setRoundProgressColor(int color) {
		roundProgressColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		// Values are clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side, at least 2px. The oval is inset by half the
		// stroke so the ring stays inside the view. A 200x100 view gets stroke 10 and an oval from
		// 5,5 to 195,95, so a view that is not square draws an ellipse.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(roundColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(roundProgressColor);
		// The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}

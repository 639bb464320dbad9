/*
 * ImageView that clips its drawing to a rounded rectangle filling the view.
 */
package com.lanravo.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（默认圆角4dp）
 */
public class RoundAngleImageView extends ImageView {

	private float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default radius is 4dp in pixels, e.g. 12px at density 3.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Takes pixels, not dp; zero or less turns clipping off.
	 */
	public void setRoundRadius(float radiusPx) {
		this.radius = radiusPx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			// The path is rebuilt on every draw, so size changes are picked up.
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
			// Restoring to the saved count keeps the clip from affecting later drawing.
			int save = canvas.save();
			canvas.clipPath(path);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		} else {
			super.onDraw(canvas);
		}
	}
}

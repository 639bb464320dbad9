/*
 * Draws a gauge: a tick scale placed by the shared Rotater, a triangular pointer, a hub and two
 * gradient arcs whose sweep grows with the value. setCurrentValue clamps the target and runs a
 * linear animator. Each animation frame moves mValue by the step since the previous frame and
 * redraws. The pointer and arcs map the value range onto 180 degrees.
 */
package com.lanravo.preg.weight.plate;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

@SuppressLint("DrawAllocation")
public class StationaryDialPlateView extends BasePlateView implements ValueAnimator.AnimatorUpdateListener
{
	/**
	 * Static, so a change sets the upper bound of every view constructed afterwards.
	 */
	public static int MaxValue=100;

	private float mValue = 50;

	private Paint mSweepPaint = new Paint();

	private int mSweepOutWidth = dp2px(50);

	private int mSweepInnerWidth = dp2px(10);

	private int[] mOutColors = { Color.WHITE, 0x10ffffff, 0xdfffffff };

	private int[] mInnerolors = { 0xffffff00, 0x05ffffff, 0xafffffff };

	private ValueAnimator animator = null;

	private float temp = 0;

	public StationaryDialPlateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mExpectHeight = dp2px(300);
		mIsOpenScale = true;
		mRotater.maxValue =MaxValue;
		mRotater.minValue = 0;
		mRotater.showNum = 9;
		mRotater.outMinUnit=0;
		mMainScalePaint.setColor(Color.WHITE);
		mBranchScalePaint.setColor(Color.argb(128, 255, 255, 255));
		mPointerScalePaint.setColor(Color.WHITE);

		// Middle of the range by integer division: a range of 0..100 gives 50.
		mValue = (mRotater.maxValue - mRotater.minValue) / 2 + mRotater.minValue;

		mSweepPaint.setStyle(Paint.Style.STROKE);
		mSweepPaint.setAntiAlias(true);
		mSweepPaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.TRANSPARENT);

		mCirclePaint.setColor(Color.TRANSPARENT);
		
		canvas.drawCircle(mRotater.centerX, mRotater.centerY, mRotater.excircleRadius, mCirclePaint);

		// 画刻度线

		canvas.save();

		canvas.translate(mRotater.centerX, mRotater.centerY);

		canvas.rotate(-mRotater.canvasRotateAngle());

		float y = 0;
		float x = mRotater.excircleRadius;

		for (int i = 0; i < mRotater.outMinUnit; ++i)
		{
			canvas.drawLine(x, y, x - dp2px(12), y, mBranchScalePaint);
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}

		for (int i = 0; i < mRotater.showNum; ++i)
		{
			// Five ticks per unit, each a fifth of unitAngle, matching Rotater's default scaleNum.
			for (int j = 0; j < 5; ++j)
			{
				if (j == 0)
				{
					canvas.drawLine(x, y, x - dp2px(12), y, mMainScalePaint);

					int temp = i % 2;
				}
				else
					canvas.drawLine(x, y, x - dp2px(8), y, mBranchScalePaint);
				canvas.rotate(mRotater.unitAngle / 5);
			}
		}

		canvas.drawLine(x, y, x - dp2px(12), y, mMainScalePaint);

		for (int i = 0; i < mRotater.outMinUnit; ++i)
		{
			canvas.drawLine(x, y, x - dp2px(8), y, mBranchScalePaint);
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}

		canvas.restore();

		// 画指针
		canvas.save();

		// Maps the value to 0..180 degrees: 50 in a range of 0..100 gives 90.
		float pointerAngle = 180 * ((mValue - mRotater.minValue) / (mRotater.maxValue - mRotater.minValue));

		canvas.translate(mRotater.halfWidth, mRotater.excircleRadius);
		// At the minimum the pointer turns 2*angle counterclockwise from the +x axis, and it
		// rotates clockwise as the value grows; with angle 90 it sweeps from 9 to 3 o'clock, and a
		// value of 50 points straight up.
		canvas.rotate(-(mRotater.angle * 2 - pointerAngle));

		int distance = dp2px(35);
		int width = dp2px(5);

		Path pointer = new Path();

		// Triangle with its tip 35 dp inside the outer circle and a 10 dp base at the centre.
		pointer.moveTo(mRotater.excircleRadius - distance, 0);
		pointer.lineTo(0, -width);
		pointer.lineTo(0, width);
		pointer.close();

		canvas.drawPath(pointer, mPointerScalePaint);

		canvas.restore();
		canvas.drawCircle(mRotater.halfWidth, mComputeHeight, dp2px(15), mPointerScalePaint);

		SweepGradient sg = new SweepGradient(mRotater.halfWidth, mComputeHeight, mOutColors, null);

		mSweepPaint.setStrokeWidth(mSweepOutWidth);

		mSweepPaint.setShader(sg);

		// The oval is centred on the bottom centre and inset so the band's outer edge lies 35 dp
		// in; the arc starts at 9 o'clock and sweeps clockwise by pointerAngle.
		canvas.drawArc(
				new RectF(distance + mSweepOutWidth / 2, distance + mSweepOutWidth / 2, mComputeWidth - (distance + mSweepOutWidth / 2), mComputeHeight
						* 2 - (distance + mSweepOutWidth / 2)), 180, pointerAngle, false, mSweepPaint);

		SweepGradient sg1 = new SweepGradient(mRotater.halfWidth, mComputeHeight, mInnerolors, null);

		mSweepPaint.setStrokeWidth(mSweepInnerWidth);

		mSweepPaint.setShader(sg1);

		// Puts the inner band's stroke centre just inside the outer band, at 35 + 50 + 5 dp.
		distance = distance + mSweepOutWidth + mSweepInnerWidth / 2;

		canvas.drawArc(new RectF(distance, distance, mComputeWidth - distance, mComputeHeight * 2 - distance), 180, pointerAngle, false, mSweepPaint);
	}

	public void setCurrentValue(float value)
	{
		float newValue = Math.max(mRotater.minValue, Math.min(value, mRotater.maxValue));
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
		temp = 0;

		// Animates the difference from 0 at 2 s per 180 units, so 50 to 95 takes 500 ms. A new
		// call cancels the old run and continues from the partial mValue.
		animator = ObjectAnimator.ofFloat(0, newValue - mValue);
		animator.setDuration((long) Math.abs(2 * 1000 * (newValue - mValue) / 180));
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float current = ((Float) animation.getAnimatedValue()).floatValue();
		// Adds only the change since the last frame, so a cancelled run leaves mValue where it
		// stopped; temp restarts at 0 for each run.
		mValue = mValue - temp + current;
		temp = current;
		invalidate();
	}
}

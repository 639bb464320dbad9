/*
 * Draws a scrollable scale on a grey outer ring and a white inner disc, with a fixed centre
 * pointer and the pointed value in kg. Measurement first shifts the circle centre. Each frame then
 * updates the Rotater's index and rebuilds the ticks and labels from its rotation. Touch handling
 * is inherited; this view only records that a touch happened, and it reports values to the
 * listener only after that.
 */
package com.lanravo.preg.weight.plate;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanravo.utils.Define;

@SuppressLint("NewApi")
public class ManualDialPlateView extends TouchDialPlateView implements
		ValueAnimator.AnimatorUpdateListener {
	private boolean isAlreayTouch = false;// 是否已经点击移动过刻度盘
 

	public ManualDialPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isAlreayTouch = false;
	}

	@Override
	protected void onMeasureComplete() {
		super.onMeasureComplete();

		// Vertical distance from the centre to where the inner circle crosses the side edges; it
		// is NaN if incircleRadius is below halfWidth.
		double pow = Math.pow(Math.pow(mRotater.incircleRadius, 2) - Math.pow(mRotater.halfWidth, 2), 0.5);

		double incircleHeight = (mRotater.excircleRadius - pow);

		double delt = mComputeHeight - incircleHeight;

		// Shifts the centre so those crossings land exactly on the bottom corners. Example:
		// excircle 550, incircle 500, halfWidth 300 and height 100 give pow 400, incircleHeight
		// 150, delt -50 and centerY 500.
		mRotater.centerY = (int) (mRotater.excircleRadius + delt);
		
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

		mCirclePaint.setColor(Color.rgb(0xf0, 0xf2, 0xf3));
		canvas.drawCircle(mRotater.centerX, mRotater.centerY, mRotater.excircleRadius, mCirclePaint);

		mCirclePaint.setColor(Color.WHITE);
		canvas.drawCircle(mRotater.centerX, mRotater.centerY, mRotater.incircleRadius, mCirclePaint);

		// 计算刻度盘当前所在的值

		mRotater.computeCurrentIndex();

		// 画刻度线

		canvas.save();

		canvas.translate(mRotater.centerX, mRotater.centerY);

		// Turns to the left end of the visible arc plus the sub-unit scroll, so each later rotate
		// step moves the next tick one position clockwise.
		canvas.rotate(-mRotater.canvasRotateAngle());

		float y = 0;
		float x = mRotater.excircleRadius;
		// 先画多少个小刻度
		for (int i = 0; i < mRotater.outMinUnit; ++i)
		{
			canvas.drawLine(x - 4, y, x - dp2px(10), y, mBranchScalePaint);
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}

		// Draws one unit more than the arc shows, so the sub-unit offset leaves no gap at the
		// right end.
		for (int i = 0; i < mRotater.showNum; ++i)
		{
			for (int j = 0; j < mRotater.scaleNum; ++j)
			{
				if (j == 0)  //主刻度
				{
					canvas.drawLine(x - 4, y, x - dp2px(10), y, mMainScalePaint);
 
					// Example: minValue 30, index 5 and i 0 label this tick 35.
					String text = String.valueOf(mRotater.minValue + i + mRotater.index);

					float textWidth = mMainScalePaint.measureText(text);

					Path path = new Path();

					path.moveTo(x - dp2px(12) - mMainScalePaint.getTextSize() , y - textWidth / 2.0f);
					path.lineTo(x - dp2px(12) - mMainScalePaint.getTextSize(), textWidth / 2.0f + y);
 
					canvas.drawTextOnPath(text, path, 0, 0, mMainScalePaint);

				}
				else
					//小刻度
					canvas.drawLine(x - 4, y, x - dp2px(10), y, mBranchScalePaint);
				canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
			}
		}

		// 画一个主刻度
		canvas.drawLine(x - 4, y, x - dp2px(10), y, mMainScalePaint);

		String text = String.valueOf(mRotater.showNum + mRotater.minValue + mRotater.index);

		float textWidth = mMainScalePaint.measureText(text);

		Path path = new Path();

		path.moveTo(x - dp2px(12) - mMainScalePaint.getTextSize(), y - textWidth / 2.0f);
		path.lineTo(x - dp2px(12) - mMainScalePaint.getTextSize(), textWidth / 2.0f + y);
 
		canvas.drawTextOnPath(text, path, 0, 0, mMainScalePaint);

		canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);

		for (int i = 0; i < mRotater.outMinUnit; ++i)
		{
			canvas.drawLine(x - 4, y, x - dp2px(10), y, mBranchScalePaint);
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}

		canvas.restore();

		// 画指针

		// 画指针到的刻度
		mPointerScalePaint.setColor(Color.rgb(0xfc, 0x64, 0x96));
		// The pointer runs from 20 dp below the outer circle's top down to the inner circle's top,
		// measured after the centre shift.
		canvas.drawLine(mRotater.halfWidth, dp2px(20)
				+ (mRotater.centerY - mRotater.excircleRadius), mRotater.halfWidth, mRotater.excircleRadius
				- mRotater.incircleRadius + (mRotater.centerY - mRotater.excircleRadius), mPointerScalePaint);

		// 画指针刻度到的值
		String weightNum = String.valueOf(mRotater.getCurrentValue(1));
		mPointerScalePaint.setColor(Color.rgb(0x50, 0xd0, 0xc6));
		mPointerScalePaint.setTextSize(sp2px(45));
		float weightNumWidth=mPointerScalePaint.measureText(weightNum);
		float textSize=mPointerScalePaint.getTextSize();
		canvas.drawText(weightNum, mComputeWidth/2-weightNumWidth/2, textSize-sp2px(9), mPointerScalePaint);
		mPointerScalePaint.setTextSize(sp2px(14));
		mPointerScalePaint.setTypeface(Define.WeightTypeface);
		canvas.drawText("kg", mComputeWidth/2+weightNumWidth/2, textSize-sp2px(9), mPointerScalePaint);

		// 回调数据
		if (mListener != null)
		{
			// Keeps the initial value from reaching the listener; after any touch, every redraw
			// reports the current value.
			if (isAlreayTouch) {
				mListener.onRotate(mRotater.getCurrentValue(1));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		isAlreayTouch = true;
		return super.onTouchEvent(event);
	}
}

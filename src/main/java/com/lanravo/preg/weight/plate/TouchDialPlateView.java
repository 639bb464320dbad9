/*
 * Draws a rotatable weight dial and turns drags into rotation; touch input and the fling animation
 * update the shared mRotater state, and onDraw reads that state to lay out ticks, labels and the
 * readout. During a drag, each move adds to deltaAngle. On release a ValueAnimator starts, and
 * each of its frames goes through onAnimationUpdate into mRotater.computUpdate. Every change ends
 * in invalidate. Once isTouch is set, onDraw reports the current value to the OnRotateListener on
 * each redraw, so the listener fires during drags and on fling frames.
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
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 可滑动的透明表盘
 * 
 */
@SuppressLint("NewApi")
public class TouchDialPlateView extends BasePlateView implements
		ValueAnimator.AnimatorUpdateListener {
	/**
	 * Receives the dial value from onDraw; when null, the value is not reported.
	 */
	protected OnRotateListener mListener = null;
	/**
	 * Fling animator from the last release, kept so that a new touch-down can cancel it before a
	 * fresh drag starts.
	 */
	protected ValueAnimator anim = null;
	protected final float VALUE = 50;// 设置圆盘默认指针指示value值
	/**
	 * Becomes true on the first touch event and is not cleared in this class; until then the
	 * readout shows a placeholder and the listener is not called.
	 */
	private boolean isTouch = false;

	public TouchDialPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dial configuration: values from 23 to 127, 15 visible main ticks with 5 minor steps
		// each, starting at VALUE.
		mRotater.deltaHeight = dp2px(112);
		mRotater.maxValue = 127;
		mRotater.minValue = 23;
		mRotater.showNum = 15;
		mRotater.currentValue = VALUE;
		mRotater.outMinUnit = 0;
		mRotater.scaleNum = 5;
		mRotater.deltaRadius = dp2px(62);
	}

	/**
	 * 设置表盘指针指向刻度值
	 */
	public void setCurrentValue(float current) {
		// Changes the rotation state directly without notifying the listener; notification happens
		// only on a later redraw once isTouch is set.
		mRotater.setCurrentValue(current);
		invalidate();
	}

	/**
	 * 设置滚动监听器
	 */
	public void setRotateListener(OnRotateListener lsn) {
		mListener = lsn;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// 表盘外围阴影
		mCirclePaint.setColor(Color.rgb(240, 242, 243));
		canvas.drawCircle(mRotater.centerX, mRotater.centerY,
				mRotater.excircleRadius, mCirclePaint);
		// 表盘内圆
		mCirclePaint.setColor(Color.WHITE);
		canvas.drawCircle(mRotater.centerX, mRotater.centerY,
				mRotater.incircleRadius, mCirclePaint);
		// Must run before the tick loops, because their labels use mRotater.index.
		mRotater.computeCurrentIndex();
		canvas.save();
		// Each tick is drawn along the positive x axis from the centre, and the canvas is rotated
		// between ticks so each lands at its own angle; the leading negative rotation aligns the
		// scale with the current rotation.
		canvas.translate(mRotater.centerX, mRotater.centerY);
		canvas.rotate(-mRotater.canvasRotateAngle());
		float x_start = 0f;
		float x_end = mRotater.excircleRadius;
		// 顶部余留刻度
		for (int i = 0; i < mRotater.outMinUnit; i++) {
			canvas.drawLine(x_end - 4, x_start, x_end - dp2px(10), x_start,
					mBranchScalePaint);
			// Each step turns by one minor division, which is unitAngle split into scaleNum parts.
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}
		// show范围内刻度
		for (int i = 0; i < mRotater.showNum; i++) {
			for (int j = 0; j < mRotater.scaleNum; j++) {
				// Every scaleNum-th tick is a labelled main tick, and labels step by 1; for
				// example, with minValue 23 and index 10 the first label reads 33.
				if (j == 0) {
					canvas.drawLine(x_end - 4, x_start, x_end - dp2px(10),
							x_start, mMainScalePaint);
					// 主刻度显示文字
					String strScale = String.valueOf(mRotater.minValue + i
							+ mRotater.index);
					float strWidth = mMainScalePaint.measureText(strScale);
					// The label sits on a short path perpendicular to the tick, at radius x_end -
					// 12dp - textSize, centred by half its width so that the text turns with the
					// dial.
					Path circlePath = new Path();
					circlePath.moveTo(x_end - dp2px(12)
							- mMainScalePaint.getTextSize(), x_start - strWidth
							/ 2.0f);
					circlePath.lineTo(x_end - dp2px(12)
							- mMainScalePaint.getTextSize(), x_start + strWidth
							/ 2.0f);
					canvas.drawTextOnPath(strScale, circlePath, 0.0f, 0.0f,
							mMainScalePaint);
				} else {
					canvas.drawLine(x_end - 4, x_start, x_end - dp2px(10),
							x_start, mBranchScalePaint);
				}
				canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
			}
		}
		// 画出最后的刻度
		canvas.drawLine(x_end - 4, x_start, x_end - dp2px(10), x_start,
				mMainScalePaint);
		// Closing main tick after showNum full groups; its label is one higher than the last label
		// drawn in the loop.
		String strScale = String.valueOf(mRotater.showNum + mRotater.minValue
				+ mRotater.index);
		float strWidth = mMainScalePaint.measureText(strScale);
		Path circlePath = new Path();
		circlePath.moveTo(
				x_end - dp2px(12) - mMainScalePaint.getTextSize(),
				x_start - strWidth / 2.0f);
		circlePath.lineTo(
				x_end - dp2px(12) - mMainScalePaint.getTextSize(),
				x_start + strWidth / 2.0f);
		canvas.drawTextOnPath(strScale, circlePath, 0.0f, 0.0f,
				mMainScalePaint);

		canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);

		// 底部余留刻度
		for (int i = 0; i < mRotater.outMinUnit; i++) {
			canvas.drawLine(x_end - 4, x_start, x_end - dp2px(10), x_start,
					mBranchScalePaint);
			canvas.rotate(mRotater.unitAngle / mRotater.scaleNum);
		}
		// Returns to the unrotated canvas, so the readout and pointer below stay fixed.
		canvas.restore();

		// 画下方文字
		String text = String.valueOf(mRotater.getCurrentValue(1));
		mPointerScalePaint.setColor(Color.rgb(80, 208, 198));
		mPointerScalePaint.setTextSize(sp2px(36));
		mPointerScalePaint.setStrokeWidth(1);
		float textWidth = mPointerScalePaint.measureText(text);
		// Before any touch a literal placeholder replaces the number; textWidth keeps the width of
		// whichever string is drawn, so the unit lands right after it.
		if (isTouch) {
			textWidth = mPointerScalePaint.measureText(text);
			canvas.drawText(text, mComputeWidth / 2 - textWidth / 2,
					mComputeHeight - dp2px(15), mPointerScalePaint);
		} else {
			textWidth = mPointerScalePaint.measureText("???");
			canvas.drawText("???", mComputeWidth / 2
					- textWidth / 2, mComputeHeight - dp2px(15),
					mPointerScalePaint);
		}
		mPointerScalePaint.setTextSize(sp2px(15));
		// The unit suffix starts at the right edge of the centred number.
		canvas.drawText("kg", mComputeWidth / 2 + textWidth
				/ 2, mComputeHeight - dp2px(15), mPointerScalePaint);
		
		// The shared pointer paint is reconfigured for each element, so the order of these color,
		// size and stroke changes matters.
		mPointerScalePaint.setColor(Color.rgb(154, 154, 154));
		mPointerScalePaint.setTextSize(sp2px(13));
		textWidth = mPointerScalePaint.measureText("\u5b55\u524d\u4f53\u91cd");
		canvas.drawText("\u5b55\u524d\u4f53\u91cd", mComputeWidth / 2 - textWidth / 2,
				mComputeHeight - dp2px(51), mPointerScalePaint);
		// 画中间指针线
		mPointerScalePaint.setColor(Color.rgb(252, 100, 150));
		mPointerScalePaint.setStrokeWidth(3);
		// Fixed vertical pointer at halfWidth, running from 20dp down to the ring thickness.
		canvas.drawLine(mRotater.halfWidth, dp2px(20), mRotater.halfWidth,
				mRotater.excircleRadius - mRotater.incircleRadius,
				mPointerScalePaint);
		// Called on every redraw after the first touch, including fling frames and redraws caused
		// by setCurrentValue.
		if (mListener != null && isTouch) {
			mListener.onRotate(mRotater.getCurrentValue(1));
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		isTouch = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touch-down stores the start point and time in mRotater for the later angle and fling
			// calculations, and stops any fling still running.
			mRotater.lastX = (int) event.getX();
			mRotater.lastY = (int) event.getY();
			mRotater.downX = (int) event.getX();
			mRotater.downY = (int) event.getY();
			mRotater.downTime = System.currentTimeMillis();
			if (anim != null && anim.isRunning()) {
				anim.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The angle change is measured from the previous lastX/lastY, so those are overwritten
			// only after this call.
			mRotater.deltaAngle += mRotater.rotateDeltaAngle(x, y);
			mRotater.lastX = x;
			mRotater.lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 求得惯性滑动的角度
			mRotater.computeLastAngle();
			// Animates from flingAngle down to 0 over flingTime, both set by computeLastAngle;
			// each frame hands the current value to computUpdate.
			anim = ValueAnimator.ofFloat(mRotater.flingAngle, 0);
			anim.setDuration(mRotater.flingTime);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.addUpdateListener(this);
			anim.start();
			break;
		}
		// Always consumes the event, so the later move and up events of the gesture arrive here.
		return true;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		// The value falls from flingAngle to 0 during the animation, and mRotater turns it into
		// the new rotation.
		mRotater.computUpdate(value);
		invalidate();
	}

	public interface OnRotateListener {
		public void onRotate(float currentValue);
	}
}

/*
 * Draws a vertical ruler that the user drags up and down under a fixed pointer at mid-height,
 * keeping all scroll state in a Ruler. After measurement the size goes to Ruler.computeAttributes,
 * and each drag adds the finger's y change to deltaLengthY. On release, the VelocityTracker
 * velocity goes to computFlingLength, and a ValueAnimator drives computUpdateY until the fling
 * ends. Each redraw uses the ruler's index and offset to lay out ticks upward from the bottom
 * edge, and after the first touch reports the value under the pointer to the OnTranslateListener.
 */
package com.lanravo.preg.weight.ruler;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;

import com.lanravo.preg.weight.BaseDrawView;

/**
 * 可滑动的直尺
 * 
 */
@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class RulerView extends BaseDrawView implements ValueAnimator.AnimatorUpdateListener {

	private Ruler mRuler = null;
	// Obtained in the constructor, recycled on detach, and obtained again lazily on the next
	// touch.
	private VelocityTracker mVelocityTracker = null;
	private ValueAnimator anim = null;
	private final float VALUE = 160;// 设置标尺默认指针指示value值
	// Set on the first touch and not cleared in this class; listener calls depend on it.
	private boolean isTouch = false;
	private OnTranslateListener mListener = null;

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mExpectHeight = dp2px(240);
		mExpectWidth = dp2px(80);
		mIsOpenScale = false;
		mRuler = new Ruler();
		// Scale from 110 to 210 with a label every 10, 3 visible main ticks, and 2 minor ticks of
		// margin at each end.
		mRuler.maxValueY = 210;
		mRuler.minValueY = 110;
		mRuler.showNumY = 3;
		mRuler.outMinUnitY = 2;
		mRuler.currentValueY = VALUE;
		mVelocityTracker = VelocityTracker.obtain();
		mMainScalePaint.setColor(Color.rgb(154, 154, 154));
		mBranchScalePaint.setColor(Color.rgb(154, 154, 154));
		mPointerScalePaint.setStrokeWidth(3);
	}

	/**
	 * 设置标尺指针指向刻度值
	 */
	public void setCurrentValue(float current) {
		// currentValueY only matters before the first computeAttributes; setCurrentValueY moves
		// the scroll so that this value sits under the pointer at half height.
		mRuler.currentValueY = current;
		mRuler.setCurrentValueY(current, mComputeHeight / 2);
		invalidate();
	}

	public void setTranslateListener(OnTranslateListener lsn) {
		mListener = lsn;
	}

	@Override
	protected void onMeasureComplete() {
		// Ruler geometry depends on the measured size; the first call also sets the initial scroll
		// from currentValueY.
		mRuler.computeAttributes(mComputeWidth, mComputeHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		mRuler.computeCurrentIndex();
		canvas.save();
		// Only the sub-unit offset is applied to the canvas; whole units shift the labels through
		// indexY.
		canvas.translate(0, mRuler.canvasTranslateLengthY());
		int x_end = mComputeWidth - getPaddingRight();
		// 顶部和底部多余的最小刻度个数
		for (int i = 0; i < mRuler.outMinUnitY; i++) {
			// Ticks start at the bottom edge, and each step moves the canvas up by a tenth of a
			// unit.
			canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(7),
					mComputeHeight, mBranchScalePaint);
			canvas.translate(0, -mRuler.unitLengthY/10);
		}
		for (int i = 0; i < mRuler.showNumY; i++) {
			for (int j = 0; j < mRuler.scaleNumX; j++) {
				// Main ticks are labelled minValueY + (i + indexY) * 10, and j == 5 draws a mid
				// tick. For example, with height 240, unit 100, index 4 and offset 0, the margin
				// ticks fall at 240 and 230, the 150 label at 220 and the 160 label at 120, under
				// the pointer.
				if (j == 0) {
					canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(20),
							mComputeHeight, mMainScalePaint);
					String strScaleTens = String.valueOf(mRuler.minValueY
							+ (i + mRuler.indexY) * 10);
					float strWidth = mMainScalePaint.measureText(strScaleTens);
					Path circlePath = new Path();
					// The label path ends 43dp left of the tick edge, so labels are right-aligned,
					// and sits half a text size lower so the text centres on the tick.
					circlePath.moveTo(x_end - dp2px(46) - strWidth,
							mComputeHeight + mMainScalePaint.getTextSize() / 2);
					circlePath.lineTo(x_end - dp2px(43), mComputeHeight
							+ mMainScalePaint.getTextSize() / 2);
					canvas.drawTextOnPath(strScaleTens, circlePath, 2, 0,
							mMainScalePaint);
				} else {
					// 设置辅助间隔大小
					if(j == 5){
						canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(15),
						mComputeHeight, mBranchScalePaint);
					}else{
						canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(12),
								mComputeHeight, mBranchScalePaint);
					}
				}
				canvas.translate(0, -mRuler.unitLengthY/10);
			}
		}
		// 画出最后的刻度
		canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(20),
				mComputeHeight, mMainScalePaint);
		String strScale = String.valueOf(mRuler.minValueY
				+ (mRuler.showNumY + mRuler.indexY) * 10);
		float strWidth = mMainScalePaint.measureText(strScale);
		Path circlePath = new Path();
		circlePath.moveTo(x_end - dp2px(46) - strWidth,
				mComputeHeight + mMainScalePaint.getTextSize() / 2);
		circlePath.lineTo(x_end - dp2px(43),
				mComputeHeight + mMainScalePaint.getTextSize() / 2);
		canvas.drawTextOnPath(strScale, circlePath, 2, 0, mMainScalePaint);
		canvas.translate(0, -mRuler.unitLengthY/10);
		// 底部余留刻度
		for (int i = 0; i < mRuler.outMinUnitY; i++) {
			canvas.drawLine(x_end, mComputeHeight, x_end - dp2px(12),
					mComputeHeight, mBranchScalePaint);
			canvas.translate(0, -mRuler.unitLengthY/10);
		}
		canvas.restore();

		mPointerScalePaint.setColor(Color.rgb(252, 100, 150));
		// The pointer is drawn at half height, the same location passed to getCurrentValueY and
		// setCurrentValueY.
		canvas.drawLine(x_end, mComputeHeight / 2, x_end - dp2px(40),
				mComputeHeight / 2, mPointerScalePaint);
		if (mListener != null && isTouch) {
			// Fires on every redraw after the first touch, including fling frames; the value is
			// read with 0 digits, and the x argument is always 0.
			mListener.onTranslate(0,mRuler.getCurrentValueY(mComputeHeight / 2, 0));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// Every event feeds the tracker so that a velocity is available at release.
		mVelocityTracker.addMovement(event);
		isTouch = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mRuler.lastX = (int) event.getX();
			mRuler.lastY = (int) event.getY();
			// A new touch stops any fling in progress, so the drag continues from the current
			// position.
			if (anim != null && anim.isRunning()) {
				anim.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Dragging down increases deltaLengthY, which moves the ticks down and brings higher
			// values under the pointer; for example, 400 reads 160 and 500 reads 170.
			mRuler.deltaLengthY += (y - mRuler.lastY);
			mRuler.lastX = x;
			mRuler.lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A unit of 1 gives pixels per millisecond, which the deceleration and time scaling in
			// computFlingLength rely on.
			mVelocityTracker.computeCurrentVelocity(1);
			// 求得惯性滑动的距离
			mRuler.computFlingLength(mVelocityTracker);
			// Animates from the fling length to 0; computUpdateY turns each value into a scroll
			// position between the start and its clamped end.
			anim = ValueAnimator.ofFloat(mRuler.flingLengthY, 0);
			anim.setDuration((long) mRuler.flingTime);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.addUpdateListener(this);
			anim.start();
			break;
		}
		return true;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		mRuler.computUpdateY(value);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the tracker; onTouchEvent obtains a new one if the view is touched again.
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public interface OnTranslateListener {
		public void onTranslate(float currentValueX, float currentValueY);
	}
}

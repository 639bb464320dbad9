/*
 * Draws a three-step indicator on top of a ProgressBar. It shows a track with three numbered
 * circles, a label under each, and a teal line whose length follows getProgress(). The line
 * advances or retreats by 50 progress units per step. setCurrentIndex waits out any running
 * animation, then starts a chain: forward, mFromLeft extends the line and mMagnifyAnim grows the
 * next circle; backward, mShrinkAnim shrinks the current circle and mFromRight pulls the line
 * back. The shared onAnimationUpdate listener writes the progress, radius and fraction fields, and
 * onDraw reads them with mCurrentIndext and isTranRight. onMeasure must run first because it sets
 * the circle centres.
 */
package com.lanravo.preg.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class PointerIndexView extends ProgressBar implements ValueAnimator.AnimatorUpdateListener {

	/**
	 * Grey is used for unselected text, teal for the selected label, filled circles and the
	 * progress line, and light grey for the outer ring of the track.
	 */
	private final int TextColorNormal = Color.rgb(154, 154, 154);
	private final int TextColorSelect = Color.rgb(80, 208, 198);
	private final int CircleColor     = Color.rgb(235, 237, 238);
	private final int White           = Color.WHITE;
	
	/**
	 * mExpectHeight is recomputed in onMeasure, so this initial value is never used. mExpectWidth
	 * is used only when the width spec is AT_MOST.
	 */
	private int mExpectHeight = dp2px(180);
	private int mExpectWidth = dp2px(360);
	private final String mLeftText = "孕前身高体重";
	private final String mMidText = "年龄";
	private final String mRightText = "评估";
	
	/**
	 * The three nested radii layer a light grey ring, a white ring and a teal fill, which gives
	 * each circle a 1dp border at density 1.
	 */
	private int mOutRadius = dp2px(12);
	private int mMidRadius = dp2px(11);
	private int mInnRadius = dp2px(10);
	
	/**
	 * These durations, in milliseconds, set the animator lengths and are also used by
	 * setCurrentIndex to work out how long the running chain has left.
	 */
	private int mScaleTime = 200;
	private int mTranslateTime = 400;
	
	private String[] mNums = new String[]{"1","2","3"};
	
	
	private Paint mProgressPaint = null;
	private Paint mTextPaint = null;
	
	private float mTextY = 0;
	private float mTextOneWidth = 0;
	private float mTextTwoWidth = 0;
	private float mTextThreeWidth = 0;
	
	private float mOneWidth = 0;
	private float mTwoWidth = 0;
	private float mThreeWidth = 0;
	
	private float mTextSize = 0;
	
	/**
	 * Holds the x centres of the three circles in step order; onMeasure fills it.
	 */
	private float[] xLocations = new float[3];
	
	private float mLeftX = 0;
	private float mMidX  = 0;
	private float mRightX  = 0;
	private float mCenterY = 0;
	
	private ValueAnimator mShrinkAnim = null;
	private ValueAnimator mMagnifyAnim = null;
	private ValueAnimator mFromLeft = null;
	private ValueAnimator mFromRight = null;
	
	/**
	 * mCurrentRadiu is the radius of the circle currently animating. mCurrentIndext is the
	 * selected step. isTranRight records the direction of the last transition. elapsedPrecent is
	 * the latest fraction reported by any animator.
	 */
	private int mCurrentRadiu = 0;
	private int mCurrentIndext = 0;
	private boolean isTranRight = true;
	private float elapsedPrecent = 0f;
	
	
	public PointerIndexView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(sp2px(12));
		mTextSize = mTextPaint.getTextSize();
		mOneWidth = mTextPaint.measureText(mNums[0]);
		mTwoWidth = mTextPaint.measureText(mNums[1]);
		mThreeWidth = mTextPaint.measureText(mNums[2]);
		mTextOneWidth = mTextPaint.measureText(mLeftText);
		mTextTwoWidth = mTextPaint.measureText(mMidText);
		mTextThreeWidth = mTextPaint.measureText(mRightText);
		
		// Label baseline: below the circle's diameter, plus a 10dp gap, plus half the text size.
		// At density 1 that is 24 + 10 + 6 = 40.
		mTextY = mOutRadius*2+dp2px(10)+mTextSize/2;
		
		initAnims();
		 
	}
	
	public PointerIndexView(Context context) {
		this(context,null);
	}

	public PointerIndexView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}
	
	/**
	 * The delay is the time left in whatever chain is running. For example, with mShrinkAnim at
	 * fraction 0.25 the delay is 0.75*200 + 400 = 550 ms, which covers the rest of the shrink plus
	 * the whole mFromRight that follows it. Forward moves start the radius at 0; backward moves
	 * start it at full size. When the index is unchanged, nothing animates but it is still stored.
	 */
	public void setCurrentIndex(final int index){
		int sleepTime = 0;
		if(mShrinkAnim.isRunning()){
			sleepTime = (int) ((1f - elapsedPrecent) * mScaleTime + mTranslateTime);
		}else if(mMagnifyAnim.isRunning()){
			sleepTime = (int) ((1f - elapsedPrecent) * mScaleTime);
		}else if(mFromLeft.isRunning()){
			sleepTime = (int) ((1f - elapsedPrecent) * mTranslateTime + mScaleTime);
		}else if(mFromRight.isRunning()){
			sleepTime = (int) ((1f - elapsedPrecent) * mTranslateTime);
		}
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mCurrentIndext < index){
					isTranRight = true;
					mCurrentRadiu = 0;
					tanslateFromLeft();
				}else if(mCurrentIndext > index){
					isTranRight = false;
					mCurrentRadiu = mInnRadius;
					shrinkRadiu();
				}
				// The index is stored right after the animation starts, so for the whole animation
				// onDraw and constantDraw already treat the new step as current.
				mCurrentIndext = index;
			}
		}, sleepTime);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int wMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int hMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// Expected height is the label baseline plus half a text height, so the label's lower half
		// fits, plus vertical padding.
		mExpectHeight = (int) (mTextY + mTextSize/2  + getPaddingTop() + getPaddingBottom());
		
		int mComputeWidth ;
		int mComputeHeight ;
		
		// An AT_MOST spec (wrap_content) takes the expected size; any other mode takes the size
		// offered.
		if (wMeasureMode == MeasureSpec.AT_MOST
				&& hMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = mExpectWidth;
			mComputeHeight = mExpectHeight;
		} else if (wMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = mExpectWidth;
			mComputeHeight = hMeasureSize;
		} else if (hMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = wMeasureSize;
			mComputeHeight = mExpectHeight;
		} else {
			mComputeWidth = wMeasureSize;
			mComputeHeight = hMeasureSize;
		}

		setMeasuredDimension(mComputeWidth, mComputeHeight);
		
		// One inset is applied to both ends: the larger of half the widest end label and the outer
		// radius. With width 360 and an inset of 40, the centres are 40, 180 and 320.
		float maxLeft = Math.max(mTextOneWidth/2, mOutRadius);
		float maxRight = Math.max(mTextThreeWidth/2, mOutRadius);
		mLeftX = Math.max(maxLeft, maxRight);
		mRightX = mComputeWidth - mLeftX;
		mMidX = (mRightX - mLeftX)/2+mLeftX;
		
		xLocations[0] = mLeftX;
		xLocations[1] = mMidX;
		xLocations[2] = mRightX;
		
		// Circle centres sit at y = mOutRadius, so the tops of the circles touch the view's top
		// edge.
		mCenterY = mOutRadius;
		
		
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		constantDraw(canvas);
		int progress = getProgress();
		// The line length scales progress over max onto the track. With progress 50, max 100 and a
		// 280px track it is 140px.
		int progressX = (int) (progress*(mRightX-mLeftX)/getMax());
		mProgressPaint.setStrokeWidth(dp2px(2));
		mProgressPaint.setColor(TextColorSelect);
		canvas.drawLine(mLeftX, mCenterY, progressX+mLeftX, mCenterY, mProgressPaint);
		// Going forward to step 1, the middle circle grows. Its digit is grey while progress is
		// below 50, hidden until the radius is full, then white. Step 2 does the same at the right
		// circle with a threshold of 100.
		if(isTranRight){
			if(mCurrentIndext == 0){
				mTextPaint.setColor(TextColorNormal);
				// This baseline sits half a text height below the circle centre, less 2dp, so the
				// digit lands roughly centred in the circle.
				canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
			}else if(mCurrentIndext == 1){
				canvas.drawCircle(mMidX, mCenterY, mCurrentRadiu, mProgressPaint);
				if(mCurrentRadiu>=mInnRadius){
					mTextPaint.setColor(White);
					canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				}else if(getProgress() < 50){
					mTextPaint.setColor(TextColorNormal);
					canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				}
				mTextPaint.setColor(TextColorNormal);
				canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
			}else if(mCurrentIndext == 2){
				//先画二
				canvas.drawCircle(mMidX, mCenterY, mInnRadius, mProgressPaint);
				mTextPaint.setColor(White);
				canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				canvas.drawCircle(mRightX, mCenterY, mCurrentRadiu, mProgressPaint);
				if(mCurrentRadiu>=mInnRadius){
					mTextPaint.setColor(White);
					canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				}else if(getProgress() < 100){
					mTextPaint.setColor(TextColorNormal);
					canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				} 
			}
		}else{
			// Going backward to step 1 means leaving step 2. The middle circle stays full while
			// the right circle shrinks, and digit 3 turns grey again once the radius reaches 0.
			if(mCurrentIndext == 1){
				canvas.drawCircle(mMidX, mCenterY, mInnRadius, mProgressPaint);
				mTextPaint.setColor(White);
				canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				canvas.drawCircle(mRightX, mCenterY, mCurrentRadiu, mProgressPaint);
				if(mCurrentRadiu <= 0){
					mTextPaint.setColor(TextColorNormal);
					canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				}
			}else if(mCurrentIndext == 0){
				canvas.drawCircle(mMidX, mCenterY, mCurrentRadiu, mProgressPaint);
				if(mCurrentRadiu <= 0){
					mTextPaint.setColor(TextColorNormal);
					canvas.drawText(mNums[1], mMidX-mTwoWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
				}
				mTextPaint.setColor(TextColorNormal);
				canvas.drawText(mNums[2], mRightX - mThreeWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
			}
		}
		
		// Digit 1 is drawn last in white because the first circle is filled on every draw.
		mTextPaint.setColor(White);
		canvas.drawText(mNums[0], mLeftX - mOneWidth/2, mOutRadius+mTextSize/2-dp2px(2), mTextPaint);
		
		
	}
	
	/**
	 * Paints the wide light grey line and rings first, then a narrower white line and rings over
	 * them. The visible track is therefore a white band with a grey edge. The first circle is then
	 * filled teal.
	 */
	private void constantDraw(Canvas canvas){
		mProgressPaint.setColor(CircleColor);
		mProgressPaint.setStrokeWidth(dp2px(6));
		canvas.drawLine(mLeftX, mCenterY, mRightX, mCenterY, mProgressPaint);
		

		for (int i = 0; i < xLocations.length; i++) {
			canvas.drawCircle(xLocations[i], mCenterY, mOutRadius, mProgressPaint);
		}
		mProgressPaint.setColor(White);
		mProgressPaint.setStrokeWidth(dp2px(4));
		canvas.drawLine(mLeftX, mCenterY, mRightX, mCenterY, mProgressPaint);
		for (int i = 0; i < xLocations.length; i++) {
			canvas.drawCircle(xLocations[i], mCenterY, mMidRadius, mProgressPaint);
		}
		mProgressPaint.setColor(TextColorSelect);
		canvas.drawCircle(mLeftX, mCenterY, mInnRadius, mProgressPaint);
		
		// Exactly one label is teal, chosen by mCurrentIndext. Any other index draws no labels.
		if(mCurrentIndext == 0){
			mTextPaint.setColor(TextColorSelect);
			canvas.drawText(mLeftText, mLeftX-mTextOneWidth/2, mTextY-dp2px(2), mTextPaint);
			mTextPaint.setColor(TextColorNormal);
			canvas.drawText(mMidText, mMidX-mTextTwoWidth/2, mTextY-dp2px(2), mTextPaint);
			canvas.drawText(mRightText, mRightX - mTextThreeWidth/2, mTextY-dp2px(2), mTextPaint);
		}else if(mCurrentIndext == 1){
			mTextPaint.setColor(TextColorSelect);
			canvas.drawText(mMidText, mMidX-mTextTwoWidth/2, mTextY-dp2px(2), mTextPaint);
			mTextPaint.setColor(TextColorNormal);
			canvas.drawText(mLeftText, mLeftX-mTextOneWidth/2, mTextY-dp2px(2), mTextPaint);
			canvas.drawText(mRightText, mRightX - mTextThreeWidth/2, mTextY-dp2px(2), mTextPaint);
		}else if(mCurrentIndext == 2){
			mTextPaint.setColor(TextColorSelect);
			canvas.drawText(mRightText, mRightX - mTextThreeWidth/2, mTextY-dp2px(2), mTextPaint);
			mTextPaint.setColor(TextColorNormal);
			canvas.drawText(mLeftText, mLeftX-mTextOneWidth/2, mTextY-dp2px(2), mTextPaint);
			canvas.drawText(mMidText, mMidX-mTextTwoWidth/2, mTextY-dp2px(2), mTextPaint);
		}
	}
	
	private void initAnims(){
		// ofInt without a target yields a plain int animator. This listener picks the values up in
		// onAnimationUpdate. The radius animators span 0 to mInnRadius, and the translation ones
		// span 50 progress units.
		mShrinkAnim = ObjectAnimator.ofInt(mInnRadius,0);
		mShrinkAnim.setDuration(mScaleTime);
		mShrinkAnim.addUpdateListener(this);
		
		mMagnifyAnim = ObjectAnimator.ofInt(0, mInnRadius);
		mMagnifyAnim.setDuration(mScaleTime);
		mMagnifyAnim.addUpdateListener(this);
		
		mFromLeft = ObjectAnimator.ofInt(0,50);
		mFromLeft.setDuration(mTranslateTime);
		mFromLeft.addUpdateListener(this);
		
		mFromRight = ObjectAnimator.ofInt(0, -50);
		mFromRight.setDuration(mTranslateTime);
		mFromRight.addUpdateListener(this);
	}
	
	//缩小半径
	private void shrinkRadiu(){
		// The constructor has already built all four animators, so this guard only matters if they
		// are cleared.
		if(mShrinkAnim == null) initAnims();
		mShrinkAnim.start();
	}
	
	//放大半径
	private void magnifyRadiu(){
		if(mMagnifyAnim == null) initAnims();
		mMagnifyAnim.start();
	}
	
	//从左侧平移
	private void tanslateFromLeft(){
		if(mFromLeft == null) initAnims();
		mFromLeft.start();
	}
	
	//从右侧平移
	private void tanslateFromRight(){
		if(mFromRight == null) initAnims();
		mFromRight.start();
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The fraction is kept so that setCurrentIndex can compute the remaining delay.
		elapsedPrecent = animation.getAnimatedFraction(); 
		Integer animatedValue = (Integer) animation.getAnimatedValue();
		if(animation == mShrinkAnim){
			mCurrentRadiu = animatedValue;
			// When the shrink reaches 0 it chains into mFromRight, which retracts the line.
			if(mCurrentRadiu<=0){
				tanslateFromRight();
			}
		}else if(animation == mMagnifyAnim){
			mCurrentRadiu = animatedValue;
		}else if(animation == mFromLeft){
			// The 0..50 value is added to the current segment's base. Below 50 the first segment
			// is drawn; from 50 to 99 the second. For example, progress 50 plus a value of 20
			// gives 70.
			if(getProgress()<50){
				setProgress(animatedValue);
			}else if(getProgress()< 100){
				setProgress(animatedValue+50);
			}
			
			// The final value 50 triggers mMagnifyAnim, so the circle grows only after the line
			// arrives.
			if(animatedValue >= 50){
				magnifyRadiu();
			}
		}else if(animation == mFromRight){
			// The 0..-50 value is subtracted from the segment's end. Above 50 the base is 100, so
			// a value of -20 gives 80; from 1 to 50 the base is 50.
			if(getProgress()>50){
				setProgress(animatedValue+100);
			}else if(getProgress()>0){
				setProgress(animatedValue+50);
			}
		}
		invalidate();
	}
	
	/**
	 * The result is truncated to int, so fractional pixel sizes round toward zero.
	 */
	protected int dp2px(int value) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics()));
	}

	protected int sp2px(int value) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				value, getResources().getDisplayMetrics()));
	}

}

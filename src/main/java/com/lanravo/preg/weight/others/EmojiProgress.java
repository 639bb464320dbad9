/*
 * A horizontal progress bar that paints its own contents: a range bitmap stretched across the
 * track, a thumb bitmap at the current position, the current weight centred above the thumb, and
 * the min and max labels under the 25% and 75% marks. setData parses the three weights and maps
 * the current one onto a 0..100 position, with the min..max band occupying 25..75. It also decodes
 * the bitmaps, so until it runs only the text is drawn. onMeasure and setData both recompute
 * QuarterProgress, which drawText reads. mStartX and mStartY are scratch fields that each drawing
 * step overwrites.
 */
package com.lanravo.preg.weight.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.lanravo.pregnancypartner.R;

public class EmojiProgress extends ProgressBar {

	/**
	 * COLOR_NORMAL colours the current-weight text when isGain holds and COLOR_UN_NORMAL when it
	 * does not; COLOR_RANGE colours the min and max labels.
	 */
	private final int COLOR_RANGE = Color.rgb(102, 102, 102);
	private final int COLOR_NORMAL = Color.rgb(135, 201, 63);
	private final int COLOR_UN_NORMAL = Color.rgb(255, 139, 54);

	private final int TEXT_SIZE = sp2px(11);
	/**
	 * Half the thumb's size, and also the inset at both ends of the track; it is dp2px(8) until
	 * setData replaces it with half the thumb bitmap's width.
	 */
	private int ImageRadius = dp2px(8);
	private int QuarterProgress = dp2px(27);

	protected int mComputeHeight = 0;
	protected int mComputeWidth = 0;
	private Paint mNormalPaint = new Paint();

	/**
	 * Placeholder values that drawText paints even before setData is called, because the text is
	 * drawn without any null check.
	 */
	private String mGainWeight = "5.5";
	private String mMinWeight = "5";
	private String mMaxWeight = "8";

	private boolean isGain = true;

	private Bitmap mDrawProgress;
	private int mStartX = 0;
	private int mStartY = 0;

	/**
	 * This class's own position on a 0..100 scale, divided by getMax(); ProgressBar's setProgress
	 * does not change it.
	 */
	private int progress;
	
	private Bitmap mDrawThumb;

	public EmojiProgress(Context context) {
		super(context);
		init();
	}

	public EmojiProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mNormalPaint.setTextSize(TEXT_SIZE);
		mNormalPaint.setColor(COLOR_RANGE);
		mNormalPaint.setAntiAlias(true);
		mNormalPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int wMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int hMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		// A side measured with wrap_content (AT_MOST) takes this size: 120dp wide or 37dp tall.
		int expectWidth = dp2px(120);
		int expectHeight = dp2px(35 + 2);

		if ((wMeasureMode == MeasureSpec.AT_MOST)
				&& (hMeasureMode == MeasureSpec.AT_MOST)) {
			mComputeWidth = expectWidth;
			mComputeHeight = expectHeight;
		} else if (wMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = expectWidth;
			mComputeHeight = hMeasureSize;
		} else if (hMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = wMeasureSize;
			mComputeHeight = expectHeight;
		} else {
			// When neither side is AT_MOST, an exact side keeps its size and an UNSPECIFIED side
			// falls back to the expected size.
			mComputeWidth = wMeasureMode == MeasureSpec.EXACTLY ? wMeasureSize : expectWidth;
			mComputeHeight = hMeasureMode == MeasureSpec.EXACTLY ? hMeasureSize : expectHeight;
		}
		setMeasuredDimension(mComputeWidth, mComputeHeight);

		// This is the x of the 25% mark on the track, which runs from ImageRadius to width minus
		// ImageRadius. Example: width 360 and radius 24 give 312 / 4 + 24 = 102. setData
		// recomputes it when the thumb changes ImageRadius.
		QuarterProgress = ((mComputeWidth - ImageRadius * 2) / 4) + ImageRadius;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		drawText(canvas);
		
		//进度条
		if (mDrawProgress != null) {
			mStartX = ImageRadius;
			// Centres the range bitmap vertically and stretches it horizontally over the track at
			// its natural height.
			mStartY = mComputeHeight / 2 - mDrawProgress.getHeight() / 2;
			Rect progressSrc = new Rect(0, 0, mDrawProgress.getWidth(),
					mDrawProgress.getHeight());
			Rect ProgressDir = new Rect(mStartX, mStartY, mComputeWidth
					- ImageRadius, mStartY + mDrawProgress.getHeight());
			canvas.drawBitmap(mDrawProgress, progressSrc, ProgressDir,
					mNormalPaint);

		}
		
		if(mDrawThumb!=null){
			// The thumb's left edge sits at the track length times progress/max, so its centre
			// lies ImageRadius further right. Example: width 360, radius 24 and progress 50 give
			// 312 * 50 / 100 = 156, a thumb spanning 156 to 204 and centred at 180.
			int progressLenght = (mComputeWidth - ImageRadius*2)*progress/getMax();
			mStartX = progressLenght;
			mStartY = (mComputeHeight/2) - ImageRadius;
			Rect progressSrc = new Rect(0, 0, mDrawThumb.getWidth(),
					mDrawThumb.getHeight());
			Rect ProgressDir = new Rect(mStartX, mStartY, mStartX+ ImageRadius*2, mStartY + ImageRadius*2);
			canvas.drawBitmap(mDrawThumb, progressSrc, ProgressDir,
					mNormalPaint);
		}
		
	}
	
	private void drawText(Canvas canvas){
		mNormalPaint.setColor(isGain ? COLOR_NORMAL : COLOR_UN_NORMAL);
		// Same length as the thumb's left edge, plus ImageRadius, so the text's centre lines up
		// with the thumb's centre.
		int progressLenght = (mComputeWidth - ImageRadius*2)*progress/getMax();
		mStartX = (int) (ImageRadius + progressLenght - mNormalPaint.measureText(mGainWeight)/2);
		mStartY = TEXT_SIZE;
		canvas.drawText(mGainWeight, mStartX, mStartY, mNormalPaint);

		// Baseline of the second row: two text heights plus a 13dp gap (3 × 5dp − 2dp); at density
		// 1 with 11sp text this is 11 + 13 + 11 = 35.
		mStartY = TEXT_SIZE+dp2px(5)*3-dp2px(2)+TEXT_SIZE ;//两个字，加两个间距
		mNormalPaint.setColor(COLOR_RANGE);
		mStartX = (int) (QuarterProgress- mNormalPaint.measureText(mMinWeight)/2);
		canvas.drawText(mMinWeight, mStartX, mStartY, mNormalPaint);

		// The max label is centred at the mirror of the 25% mark, which is the 75% mark; with
		// width 360 and radius 24 that is 360 − 102 = 258 = 24 + 312 × 3 / 4.
		mStartX = (int) (mComputeWidth - QuarterProgress - mNormalPaint.measureText(mMaxWeight)/2);
		canvas.drawText(mMaxWeight, mStartX, mStartY, mNormalPaint);
		
	}

	public void setData(String state, String currentWeight, String minWeight,
			String maxWeight) {
		// Only the string "0" selects the gain colour and thumb; null or any other value selects
		// the other colour and thumb.
		isGain = "0".equals(state);
		mGainWeight = currentWeight;
		mMinWeight = minWeight;
		mMaxWeight = maxWeight;
		// The bitmaps are decoded again on every call.
		mDrawProgress = BitmapFactory.decodeResource(getResources(),
				R.drawable.zengzhong_range);
		if(isGain){
			mDrawThumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.zengzhong_normal);
		}else{
			mDrawThumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.zengzhong_hight);
		}
		
		// A non-numeric string throws NumberFormatException here, and null throws
		// NullPointerException. Either happens after the text fields and bitmaps have already been
		// replaced.
		float current = Float.valueOf(currentWeight);
		float min = Float.valueOf(minWeight);
		float max = Float.valueOf(maxWeight);
		// The min..max band maps onto 25..75, and values outside it clamp to 13 or 87. Example:
		// min 5, max 8 and current 5.5 give 25 + 0.5 / 3 × 50 = 33. If min equals max, every value
		// takes one of the first two branches, so the division never runs on zero.
		if (current <= min) {
			progress = 13;
		} else if (current >= max) {
			progress = 87;
		} else {
			progress = (int) (25 + (current - min) / (max - min) * 50);
		}
		
		// Before the first measure mComputeWidth is 0, so QuarterProgress equals ImageRadius until
		// onMeasure recomputes it.
		ImageRadius = mDrawThumb.getWidth()/2;
		QuarterProgress = ((mComputeWidth - ImageRadius * 2) / 4) + ImageRadius;
		invalidate();
	}

	/**
	 * 将dp转化为px
	 */
	protected int dp2px(int dp) {
		// The result is truncated toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 将sp转化为px
	 */
	protected int sp2px(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}
}

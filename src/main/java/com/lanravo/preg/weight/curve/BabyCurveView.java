/*
 * Draws a wide weight chart: a grid of week columns split into days, a shaded band between upper
 * and lower bound curves, a dashed projected line, and a solid line of measured points that can be
 * tapped. setDatas copies four point lists and the weight range, then requests layout. onMeasure
 * fixes the view size and turns each point's time and weight into pixel x and y. The draw helpers
 * read those coordinates under a shared horizontal translation. A tap is matched against the
 * measured points, which marks the hit points selected and reports their screen position to a
 * listener.
 */
package com.lanravo.preg.weight.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

public class BabyCurveView extends View implements GestureDetector.OnGestureListener{

	/**坐标和数据区间的距离*/
	protected int mPaddingTop = dp2px(25);
	/**
	 * Gap between the bottom grid line and the week labels below it; onMeasure subtracts it,
	 * together with the text size, to find mEndY.
	 */
	protected int mPaddingText = dp2px(10);

	protected int COLOR_LINE_MOTHER=Color.rgb(0x50, 0xd0, 0xc6); 
	protected int COLOR_LINE_FETUS=Color.rgb(0x88, 0xe6, 0x62); 

	protected int COLOR_LINE_V=Color.rgb(0xec, 0xec,0xec); 
	protected int COLOR_LINE_H=Color.rgb(0xcc, 0xcc, 0xcc); 
	protected int COLOR_TEXT=Color.rgb(0x9a, 0x9a, 0x9a);
	private int COLOR_RANGE_MOTHER = Color.argb(0x4c, 0x50, 0xd0, 0xc6);
	private int COLOR_RANGE_FETUS = Color.argb(0x4c, 0x40, 0xdd, 0x00);
	
	/**区间范围内的线*/
	protected Path lineRangePath = new Path();


	/**实际数据线*/
	protected Path linePath = new Path();


	/**
	 * Upper bound points, with time in weeks; with mDataBottom they outline the shaded band.
	 */
	protected List<BabyCurvePointBean> mDataTop = new ArrayList<BabyCurvePointBean>();
	protected List<BabyCurvePointBean> mDataBottom = new ArrayList<BabyCurvePointBean>();
	/**
	 * Measured points, with time in days; a tap sets each point's tag to mark it selected or not.
	 */
	protected List<BabyCurvePointBean> mDataReal = new ArrayList<BabyCurvePointBean>();
	/**
	 * Projected points, also in days, drawn dashed; the third from last also places the star
	 * image.
	 */
	protected List<BabyCurvePointBean> mDataEffect = new ArrayList<BabyCurvePointBean>();
	private Paint mPaintRange = null;
	private Paint mPaintText = null;
	private Paint mPaintCoordinateLine = null;
	private Paint mPaintPoint = null;

	private Paint mPaintCover = null;
	
	private int mExpectWidth = 0;
	private int mExpectHeigh = 0;

	/**第一个坐标点的横向间距（包括padding）,每个点的起初横向坐标***/
	private int mStartX = 0;
	/**绘图界面底部纵坐标***/
	private int mEndY = 0;
	
	/**
	 * Pixel width of one day; a week is seven of these.
	 */
	private int mUnitLength = dp2px(18);
	/**每个区间的高度***/
	private int mUnitHeigh = 0;
	/**
	 * Weight range that maps onto the span from mPaddingTop down to mEndY; max must differ from
	 * min, because each point divides by their difference.
	 */
	private int max = 0;
	private int min = 0;
	
	private boolean isShowImage = false;
	private Bitmap mStar = null;
	
	private OnPointClick mListener = null;

	public BabyCurveView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mPaintText = new Paint();
		mPaintText.setStrokeWidth(dp2px(1));
		mPaintText.setTextSize(sp2px(10));
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(COLOR_TEXT);
		
		mPaintRange = new Paint();
		mPaintRange.setColor(COLOR_RANGE_FETUS);
		mPaintRange.setStrokeWidth(dp2px(1));
		mPaintRange.setAntiAlias(true);
		
		mPaintCoordinateLine = new Paint();
		mPaintCoordinateLine.setAntiAlias(true);
		mPaintCoordinateLine.setStyle(Paint.Style.STROKE);
		
		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		mPaintPoint.setStyle(Paint.Style.FILL);
		
		mPaintCover = new Paint();
		mPaintCover.setAntiAlias(true);
		mPaintCover.setStyle(Paint.Style.FILL);
		mPaintCover.setColor(Color.WHITE);
		mPaintCover.setStrokeWidth(mPaddingTop);
		
		// Half the width of the week-zero label, so that label stays on screen when centered on
		// the first column; the draw helpers shift by one and a half of this.
		mStartX = (int) mPaintText.measureText("0周")/2;
		// 42周，每周7个单位，末尾再留半周
		mExpectWidth = mStartX + mUnitLength*7*42+mUnitLength*7/2 ;
		// The view is its own listener, so taps reach onSingleTapUp.
		mGestureDetector = new GestureDetector(context, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int hMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int hMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		// 设置view高度
		if (hMeasureMode == MeasureSpec.EXACTLY) {
			// Must be this size
			mExpectHeigh = hMeasureSize;
		} else {
			mExpectHeigh = dp2px(200);
		}

		// At density 1 with the default 200 px height and 10 px text, mEndY is 200-10-10=180 and
		// mUnitHeigh is (180-25)/4=38 after integer division.
		mEndY = (int) (mExpectHeigh - mPaintText.getTextSize() - mPaddingText);
		mUnitHeigh = (mEndY - mPaddingTop)/4;
		// Width ignores the parent's spec and is always the full 42-and-a-half-week width.
		setMeasuredDimension(mExpectWidth, mExpectHeigh);

		// Point coordinates are set only here, so new data needs a layout pass. Bound points
		// multiply weeks by seven days, while the real and projected lists below use days
		// directly. A weight equal to min lands on mEndY, and one equal to max lands on
		// mPaddingTop.
		for(int i=0;i<mDataTop.size(); i++) {
			mDataTop.get(i).compute(max, min, mEndY - mPaddingTop, mPaddingTop);
			mDataTop.get(i).x = mDataTop.get(i).time*7*mUnitLength;
		}
		for(int i=0;i<mDataBottom.size(); i++) {
			mDataBottom.get(i).compute(max, min, mEndY - mPaddingTop, mPaddingTop);
			mDataBottom.get(i).x = mDataBottom.get(i).time*7*mUnitLength;
		}
		for(int i=0;i<mDataReal.size(); i++) {
			mDataReal.get(i).compute(max, min, mEndY - mPaddingTop, mPaddingTop);
			mDataReal.get(i).x = mDataReal.get(i).time*mUnitLength;
		}
		for(int i=0;i<mDataEffect.size(); i++) {
			mDataEffect.get(i).compute(max, min, mEndY - mPaddingTop, mPaddingTop);
			mDataEffect.get(i).x = mDataEffect.get(i).time*mUnitLength;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The call order sets the layering: grid, then band, then dashed projection, then the
		// measured line on top.
		drawCoordinateLine(canvas);
		drawRange(canvas);
		drawEffectLine(canvas);
		drawLine(canvas);
	
		// The star needs at least three projected points because it sits on the third from last.
		if(isShowImage && mStar!=null && mDataEffect.size()>2) {
			Rect src = new Rect(0,0,mStar.getWidth(),mStar.getHeight());
			BabyCurvePointBean point = mDataEffect.get(mDataEffect.size()-3);
			Rect dir = new Rect((int)(point.x - mStar.getWidth()/2),(int) (point.y - mStar.getHeight()/2),(int)(point.x + mStar.getWidth()/2), (int)(point.y + mStar.getHeight()/2));
			canvas.save();
			canvas.translate(mStartX+mStartX/2, 0);
			canvas.drawBitmap(mStar, src, dir, mPaintPoint);
		}
		
		// A stroke mPaddingTop wide, centered at half that height, paints a white band over the
		// top padding, covering anything drawn above the grid.
		canvas.drawLine(mStartX, mPaddingTop/2, mExpectWidth, mPaddingTop/2, mPaintCover);
		
	}

	/**
	 * 画坐标
	 */
	private void drawCoordinateLine(Canvas canvas) {
		mPaintCoordinateLine.setStrokeWidth(dp2px(1));
		mPaintCoordinateLine.setColor(COLOR_LINE_H);
		// Dashes of 10 px drawn and 10 px skipped; the shared paint keeps this effect until
		// another helper replaces it.
		PathEffect effect = new DashPathEffect(new float[]{10,10}, 0);
		mPaintCoordinateLine.setPathEffect(effect);
		// Five lines for i from 0 to 4; the last one can sit a few pixels above mEndY because
		// mUnitHeigh was rounded down.
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(mStartX, mPaddingTop+mUnitHeigh*i, mExpectWidth, mPaddingTop+mUnitHeigh*i, mPaintCoordinateLine);
		}
		
		canvas.save();
		canvas.translate(mStartX+mStartX/2, 0);
		// Forty-three columns, weeks 0 to 42, each with seven day lines.
		for(int i=0; i<=42; i++) {
			// 每周7条竖线，周起始线颜色较深
			for(int j=0; j< 7;j++) {
				mPaintCoordinateLine.setColor(j==0?COLOR_LINE_H:COLOR_LINE_V);
				canvas.drawLine(i*7*mUnitLength+j*mUnitLength, mPaddingTop, i*7*mUnitLength+j*mUnitLength, mEndY, mPaintCoordinateLine);
			}
			String week = i+"周";
			// The label is centered on the week's first line, with its baseline 2dp above the
			// view's bottom.
			canvas.drawText(week,i*7*mUnitLength-mPaintText.measureText(week)/2, mExpectHeigh-dp2px(2), mPaintText);
		}

		canvas.restore();
	}

	/**
	 * 画区间路径
	 */
	private void drawRange(Canvas canvas) {
		if (mDataTop.size() <= 0) {
			return;
		}

		canvas.save();
		canvas.translate(mStartX+mStartX/2, 0);
		lineRangePath.reset();
		// The path runs forward along the top points and back along the bottom points, and close()
		// joins them into one filled polygon.
		lineRangePath.moveTo(mDataTop.get(0).x, mDataTop.get(0).y);
		for (int i = 1; i < mDataTop.size(); i++) {
			lineRangePath.lineTo(mDataTop.get(i).x, mDataTop.get(i).y);
		}
		for (int i = mDataBottom.size() - 1; i >= 0; i--) {
			lineRangePath.lineTo(mDataBottom.get(i).x, mDataBottom.get(i).y);
		}
		lineRangePath.close();
		RectF r = new RectF();
		lineRangePath.computeBounds(r, true);

		canvas.drawPath(lineRangePath, mPaintRange);
		canvas.restore();
	}
	
	/**
	 * 绘制实际的数据点
	 */
	private void drawLine(Canvas canvas) {
		if (mDataReal.size() <= 0) {
			return;
		}
			// The path effect is cleared because drawEffectLine runs first and leaves a dash on
			// this shared paint.
			mPaintCoordinateLine.setColor(COLOR_LINE_FETUS);
			mPaintCoordinateLine.setStrokeWidth(dp2px(2));
			mPaintCoordinateLine.setPathEffect(null);
			canvas.save();
			canvas.translate(mStartX+mStartX/2, 0);
			linePath.reset();
			linePath.moveTo(mDataReal.get(0).x, mDataReal.get(0).y);
			for (int i = 1; i < mDataReal.size(); i++) {
				linePath.lineTo(mDataReal.get(i).x, mDataReal.get(i).y);
			}
			canvas.drawPath(linePath, mPaintCoordinateLine);
			for(int i=0; i<mDataReal.size(); i++) {
				mPaintPoint.setColor(COLOR_LINE_FETUS);
				// Each point gets a 4.5dp disc; unselected points then get a white 3dp disc on
				// top, leaving a 1.5dp ring, while selected points stay solid.
				canvas.drawCircle(mDataReal.get(i).x, mDataReal.get(i).y, dp2px(3+1.5f), mPaintPoint);
				if(mDataReal.get(i).tag == 0) {
					mPaintPoint.setColor(Color.WHITE);
					canvas.drawCircle(mDataReal.get(i).x, mDataReal.get(i).y, dp2px(3), mPaintPoint);
				}
			}
			canvas.restore();
	}
	/**绘制预计的数据点*/
	private void drawEffectLine(Canvas canvas) {
		// The projection is drawn only when measured points exist as well.
		if (mDataEffect.size() <= 0 || mDataReal.size() <= 0) {
			return;
		}
		mPaintCoordinateLine.setColor(COLOR_LINE_FETUS);
		mPaintCoordinateLine.setStrokeWidth(dp2px(2));
		PathEffect effect = new DashPathEffect(new float[]{12,6}, 0);
		mPaintCoordinateLine.setPathEffect(effect);
		canvas.save();
		canvas.translate(mStartX+mStartX/2, 0);
		linePath.reset();
		linePath.moveTo(mDataEffect.get(0).x, mDataEffect.get(0).y);
		for (int i = 1; i < mDataEffect.size(); i++) {
			linePath.lineTo(mDataEffect.get(i).x, mDataEffect.get(i).y);
		}
		canvas.drawPath(linePath, mPaintCoordinateLine);
		canvas.restore();
	}
	
	/**设置点击事件*/
	public void setPointClickListener(OnPointClick listener) {
		mListener = listener;
	}
	public interface OnPointClick {
		public void pointClick(int position, int x,int y);
	}
	
	/**
	 * data依次为：表上端点、表下端点、实际点、预计线的点
	 */
	public void setDatas(boolean isShow, int max, int min,  List<BabyCurvePointBean>...data) {
		// At least four lists must be passed; a null entry keeps that list's previous contents.
		if(data[0] != null ) {
			mDataTop.clear();
			// The point objects are shared with the caller, so onMeasure writes x and y into the
			// caller's beans.
			mDataTop.addAll(data[0]);
		}
		if(data[1]!=null) {
			mDataBottom.clear();
			mDataBottom.addAll(data[1]);
		}
		if(data[2]!=null) {
			mDataReal.clear();
			mDataReal.addAll(data[2]);
		}
		if(data[3]!=null) {
			mDataEffect.clear();
			mDataEffect.addAll(data[3]);
		}
		
		this.max = max;
		this.min = min;
		isShowImage = isShow;
		if(isShowImage) {
			// The bitmap is decoded only when the star is shown; when isShow is false, a bitmap
			// decoded earlier stays loaded but is hidden.
			mStar = BitmapFactory.decodeResource(getResources(),R.drawable.weight_fetus_full_last);	
		}
		// requestLayout makes onMeasure run again and recompute the coordinates; invalidate then
		// redraws.
		requestLayout();
		invalidate();
	}

	/**dp --> px*/
	protected int dp2px(float dp) {
		// The result is truncated; at density 1.5, 25dp gives 37.5, which becomes 37.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());

		return px;
	}
	/**sp --> px*/
	protected int sp2px(float sp) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
		return px;
	}

	protected GestureDetector mGestureDetector;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true consumes the down event, so the detector gets the rest of the gesture and
		// can report a tap.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float upX = e.getX();
		float upY = e.getY();
		float x,y;float deltX,deltY;
		int delt = dp2px(10);
		// Every point is checked, so a tap clears selections outside a 10dp box around it and
		// selects every point inside that box, calling the listener once for each selected point.
		for(int i=0;i < mDataReal.size();i++) {
			BabyCurvePointBean pointData = mDataReal.get(i);
			x = pointData.x + mStartX;
			y = pointData.y;
			deltX = Math.abs(upX - x);
			deltY = Math.abs(upY - y);
			if(deltY <= delt && deltX <= delt) {//点击落在该点附近
				if(mListener !=null ) {
					// The raw position minus the local position gives the view's offset on screen;
					// adding the point's coordinates gives the point's screen position.
					mListener.pointClick(i, (int)(e.getRawX() - upX + x), (int)(e.getRawY() - upY + y));
				}
				mDataReal.get(i).tag = 1;
			}else {
				mDataReal.get(i).tag = 0;
			}
		}
		
		invalidate();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
}

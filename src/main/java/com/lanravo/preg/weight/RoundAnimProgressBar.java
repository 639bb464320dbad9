/*
 * Draws a circular progress ring with a two-colour sweep gradient, plus centred text for a gain
 * value, its unit, a reminder line and a BMI line. setProgress(progress, bmi, bmiGain) stores the
 * strings and animates mCurrentProgress from 0 up to the new progress. onAnimationUpdate then
 * invalidates the view so onDraw redraws the arc. onMeasure forces a square size and refits
 * mRadius to it, so it must run before drawing.
 */
package com.lanravo.preg.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * 
 * 自定义进度条 带动画效果
 * 
 */
public class RoundAnimProgressBar extends ProgressBar implements ValueAnimator.AnimatorUpdateListener {
	
	// Default values
	private static final int DEFAULT_WIDTH_REACHED_BAR = 6;
	/**
	 * Both bar widths are in dp and are converted by the field initializers.
	 */
	private static final int DEFAULT_WIDTH_UNREACHED_BAR = 6;
	private static final int DEFAULT_COLOR_UNREACHED = 0xFFF2F2F2;
	/**
	 * This is an instance field because dp2px needs the view's resources; it sets the ring size
	 * used for wrap_content.
	 */
	private int DEFAULT_RADIUS = dp2px(100);
	
	private int mReachBarWidth = dp2px(DEFAULT_WIDTH_REACHED_BAR);
	/**
	 * DEFAULT_COLOR_REACHED is static, so it is already set when this instance initializer runs,
	 * even though it is declared below.
	 */
	private int[] mReachBarColor = DEFAULT_COLOR_REACHED;
	private int mUnReachBarWidth = dp2px(DEFAULT_WIDTH_UNREACHED_BAR);
	private int mUnReachBarColor = DEFAULT_COLOR_UNREACHED;
	
	protected Paint mPaint = new Paint();
	protected Paint mPaintUnReach = new Paint();
	protected Paint mTextPaint = new Paint();
	
    /**
     * mRadius starts at the default. onMeasure then overwrites it with the radius that fits, and
     * later wrap_content measures reuse that value.
     */
    private int mRadius = DEFAULT_RADIUS; 
    private int mMaxPaintWidth = 0;
    /**
     * mCurrentProgress is the animated value that is actually drawn; it trails getProgress() while
     * the animation runs.
     */
    private int mCurrentProgress = 0;
	private int mSize = 0;
	
	private ValueAnimator anim = null;
	
	private static final int[] DEFAULT_COLOR_REACHED = new int[]{0xFF50D0C6,0xFF89FA5B};
	
	private String BMI = "";
	private String BMIGain = "";
	private String Unit = "kg";
	private String Remind = "孕期建议增重范围";
	
	public RoundAnimProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// Only the reached arc has round caps; the unreached ring is a full circle, so it has no
		// ends.
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mPaintUnReach.setStyle(Paint.Style.STROKE);
		mPaintUnReach.setAntiAlias(true);
		mPaintUnReach.setDither(true);
		mPaintUnReach.setColor(mUnReachBarColor);
		
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		
	}

	public RoundAnimProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paintWidth = Math.max(mUnReachBarWidth, mReachBarWidth);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// wrap_content
		if(wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST){
			// paintWidth/2*2 drops the odd pixel. At density 1 a 100 radius with a 6 width gives
			// 206.
			wSize = mRadius * 2 + paintWidth/2 * 2;
			hSize = mRadius * 2 + paintWidth/2 * 2;
		}else if(wMode == MeasureSpec.AT_MOST){
			wSize = mRadius * 2 + paintWidth/2 * 2;
		}else if(hMode == MeasureSpec.AT_MOST){
			hSize = mRadius * 2 + paintWidth/2 * 2;
		}

		// The view is square, using the smaller side.
		mSize = Math.min(wSize, hSize);
		
		setMeasuredDimension(mSize, mSize);

		mMaxPaintWidth = paintWidth;
		// The radius is fitted so the stroke stays inside the view. For example, (206 - 6) / 2 =
		// 100.
		mRadius = (mSize - mMaxPaintWidth/2 * 2) / 2;
		mPaint.setStrokeWidth(mMaxPaintWidth);
		mPaintUnReach.setStrokeWidth(mMaxPaintWidth);
	}

	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) {
	    canvas.save();
	    //逆时针旋转 ， 将0°变成圆圈的顶端，即将坐标系旋转
		canvas.rotate(-90, mSize/2, mSize/2);
		canvas.drawCircle(mSize/2, mSize/2, mRadius, mPaintUnReach);
		
		// The shader is rebuilt on every draw, with its centre at the current size. With null
		// positions the colours are spread evenly around the circle.
		SweepGradient sg = new SweepGradient(mSize/2, mSize/2, mReachBarColor,null);//colors中第一个颜色是SweepGradient中的0°
		mPaint.setShader(sg);
		// Progress 50 with max 100 sweeps 180°.
		float sweepAngle = mCurrentProgress * 1.0f/getMax() * 360 ;
		canvas.drawArc(new RectF(mMaxPaintWidth/2, mMaxPaintWidth/2, mSize-mMaxPaintWidth/2, mSize-mMaxPaintWidth/2), //弧形的矩形区域
				0,  //起始角度 
				sweepAngle, //扫过的角度  可以通过动态增加角度来显示动画 
				false, //是否使用中心，false就是直接弧形
				mPaint);
		
		// The canvas is restored before the text is drawn, so the text is not rotated.
		canvas.restore();
		drawText(canvas);
		
	}
	
	private void drawText(Canvas canvas){
		mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		mTextPaint.setTextSize(dp2px(35));
		float bmiWidth = mTextPaint.measureText(BMIGain); 
		// The gain's baseline sits 5dp above centre, and the reminder's baseline sits 10dp plus
		// one text height below centre.
		canvas.drawText(BMIGain, mSize/2-bmiWidth/2.0f, mSize/2-dp2px(5), mTextPaint);
		
		mTextPaint.setTextSize(dp2px(15));
		// (mSize + bmiWidth) / 2 is the right edge of the gain text, so the unit follows it
		// directly.
		canvas.drawText(Unit, (mSize+bmiWidth)/2.0f, mSize/2-dp2px(5), mTextPaint);
		
		mTextPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		mTextPaint.setTextSize(dp2px(14));
		float remindWidth = mTextPaint.measureText(Remind);
		float textSize = mTextPaint.getTextSize();
		canvas.drawText(Remind, (mSize-remindWidth)/2.0f, mSize/2+dp2px(10)+textSize, mTextPaint);
		
		mTextPaint.setTextSize(dp2px(14));
		float gainWidth = mTextPaint.measureText(BMI); 
		// The BMI baseline is fixed at 40dp above the bottom edge.
		canvas.drawText(BMI, (mSize-gainWidth)/2.0f, mSize-dp2px(40), mTextPaint);
		
	}
	
	public void setProgress(int progress ,String bmi,String bmiGain) {
	    // ProgressBar clamps the value to its range, so the animation below targets the clamped
	    // progress. Each call replays the sweep from empty.
	    super.setProgress(progress);
	    BMI = "BMI:"+bmi;
	    BMIGain = bmiGain;
	    // Any previous animator is cancelled, then a new one-second eased 0-to-progress sweep
	    // starts.
	    if(anim != null){
	    	anim.cancel();
	    }
	    anim = ObjectAnimator.ofInt(0, getProgress());
	    anim.setDuration(1000);
	    anim.setInterpolator(new AccelerateDecelerateInterpolator());
	    anim.addUpdateListener(this);
	    anim.start();
    }
	
	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each frame stores the value for onDraw and triggers a redraw.
		mCurrentProgress = (Integer) animation.getAnimatedValue();
		invalidate();
	}
}

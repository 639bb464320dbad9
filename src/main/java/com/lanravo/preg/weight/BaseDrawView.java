/*
 * An abstract drawing view that prepares four anti-aliased paints, sizes itself from the parent's
 * measure specs with dp-based defaults, and supplies dp/sp conversion and a cubic spline fitter
 * for subclasses. onMeasure settles mComputeWidth and mComputeHeight, records them, then calls
 * onMeasureComplete so the subclass can lay out its drawing from the final size. calculate turns a
 * list of coordinate values into one Cubic per gap, and Point carries a coordinate pair with an
 * integer tag.
 */
package com.lanravo.preg.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 *	基础绘制view<br>
 */
abstract public class BaseDrawView extends View {
	/** 期望view高宽 */
	protected final int EXPERT_SIZE = dp2px(300);
	/** 真圆画笔 */
	protected Paint mCirclePaint = null;
	/** 主刻度画笔 */
	protected Paint mMainScalePaint = null;
	/** 分刻度画笔 */
	protected Paint mBranchScalePaint = null;
	/** 指针画笔 */
	protected Paint mPointerScalePaint = null;
	/** 期望view的高 */
	protected int mExpectHeight = dp2px(180);
	/** 期望view的宽 */
	protected int mExpectWidth = dp2px(180);
	/** 实际计算的高 */
	protected int mComputeHeight = 0;
	/** 实际计算的宽 */
	protected int mComputeWidth = 0;
	/** 每段分割数量 */
	protected static final int STEPS = 12;
	
	/** 是否刻度、文字全面开启 */
	protected boolean mIsOpenScale = false;
	/** 上下文 */
	protected Context mContext = null;

	/**
	 * Field initializers run after this super call, so dp2px can already reach getResources() when
	 * EXPERT_SIZE and the expected sizes are set.
	 */
	public BaseDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		initPaint();
	}

	private void initPaint() {
		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.rgb(240, 240, 240));
		mCirclePaint.setAntiAlias(true);
		
		mMainScalePaint = new Paint();
		mMainScalePaint.setColor(Color.rgb(154, 153, 153));
		mMainScalePaint.setAntiAlias(true);
		mMainScalePaint.setStrokeWidth(2);
		mMainScalePaint.setTextSize(sp2px(12));
		
		mBranchScalePaint = new Paint();
		mBranchScalePaint.setColor(Color.rgb(204, 204, 204));
		mBranchScalePaint.setAntiAlias(true);
		mBranchScalePaint.setStrokeWidth(1.5f);
		
		mPointerScalePaint = new Paint();
		mPointerScalePaint.setColor(Color.rgb(253, 100, 151));
		mPointerScalePaint.setAntiAlias(true);
		mPointerScalePaint.setStrokeWidth(1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//精确模式或大小模式
		int wMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int wMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int hMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int hMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
		
		//view所包含的view控件使用
		if (wMeasureMode == MeasureSpec.AT_MOST && hMeasureMode == MeasureSpec.AT_MOST) {
			// Both sides AT_MOST (wrap_content): fall back to the 180dp default in each direction.
			mComputeWidth = mExpectWidth;
			mComputeHeight = mExpectHeight;
		}
		else if (wMeasureMode == MeasureSpec.AT_MOST) {
			mComputeWidth = mExpectWidth;
			mComputeHeight = hMeasureSize;
		} 
		else if (hMeasureMode == MeasureSpec.AT_MOST){
			mComputeWidth = wMeasureSize;
			mComputeHeight = mExpectHeight;
		} 
		else {
			mComputeWidth = wMeasureSize;
			mComputeHeight = hMeasureSize;
		}
		
		//parent未给出自身大小
		if (wMeasureMode == MeasureSpec.UNSPECIFIED) {
			mComputeWidth = mExpectWidth;
		}
		
		if (hMeasureMode == MeasureSpec.UNSPECIFIED) {
			mComputeHeight = mExpectHeight;
		}
		
		//半圆时取宽的一半
		if (mComputeHeight > mComputeWidth / 2) {
			// Only when mIsOpenScale is true is the height capped at half the width; for example,
			// width 600 and height 400 give height 300. Otherwise the height is kept.
			mComputeHeight = !mIsOpenScale ? mComputeHeight : mComputeWidth / 2;
		}
		
		setMeasuredDimension(mComputeWidth, mComputeHeight);
		// Runs on every measure pass, after the dimensions are set, so subclasses read the final
		// mComputeWidth and mComputeHeight.
		onMeasureComplete();
	}
	
	/**
	 * 
	 * 功能：计算测量完成<br>
	 */
	abstract protected void onMeasureComplete();
	/**
	 * 获取指定dp的像素数
	 * @param dps dps
	 * @return int dp对应的像素数
	 */
	protected int dp2px(int dps) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
	}
	/**
	 * 获取指定sp的像素数
	 * @param sps sp值
	 * @return int sp值对应的像素数值
	 */
	protected int sp2px(int sps) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sps, getResources().getDisplayMetrics());
	}
	/**
	 * 
	 * 功能：计算样条线<br>
	 * @param xOrY
	 * @return
	 */
	protected List<Cubic> calculate(List<Float> xOrY) {
		// 首尾各补一个相邻点
		xOrY.add(0, xOrY.get(0) - 0.1f);
		// The input list is changed in place and grows by two, so a caller's list holds the padded
		// values afterwards. An empty list throws at get(0). For example, [0, 10] becomes [-0.1,
		// 0, 10, 10.1], giving n = 3 and three cubics.
		xOrY.add(xOrY.get(xOrY.size() - 1) + 0.1f);

		int n = xOrY.size() - 1;
		float[] gamma = new float[n + 1];
		float[] delta = new float[n + 1];
		float[] D = new float[n + 1];

		// We solve the equation [2 1 ; 1 4 1 ; 1 4 1 ; 1 2] D[i] = B[i]

		// Let's do decomposition (step 1) and solve the equation (step 2/3).

		// Decomposition step
		gamma[0] = 1.f / 2.f;
		// Forward elimination of the tridiagonal system: gamma holds each row's reciprocal pivot
		// after the previous row is removed.
		for (int i = 1; i < n; i++) {
			gamma[i] = 1.f / (4.f - gamma[i - 1]);
		}
		gamma[n] = 1.f / (2.f - gamma[n - 1]);

		// Solve v = A\B (step 3) y
		delta[0] = 3 * (xOrY.get(1) - xOrY.get(0)) * gamma[0];
		for (int i = 1; i < n; i++) {
			delta[i] = (3 * (xOrY.get(i + 1) - xOrY.get(i - 1)) - delta[i - 1])
					* gamma[i];
		}
		delta[n] = (3 * (xOrY.get(n) - xOrY.get(n - 1)) - delta[n - 1]) * gamma[n];

		// Solve Y = S\V (step 2)
		D[n] = delta[n];
		// Back substitution gives D[i], the slope at each point, from the last point to the first.
		for (int i = n - 1; i >= 0; i--) {
			D[i] = delta[i] - gamma[i] * D[i + 1];
		}

		// Ok, we know D and C, now easy to get the cubic parameters
		List<Cubic> cubics = new LinkedList<Cubic>();
		for (int i = 0; i < n; i++) {
			float a = xOrY.get(i);
			float b = D[i];
			// c and d are chosen so that each cubic, taken over u from 0 to 1, passes through
			// point i at u = 0 and point i + 1 at u = 1, with slopes D[i] and D[i + 1] there.
			// Summing a + b + c + d gives exactly the value at i + 1.
			float c = 3.f * (xOrY.get(i + 1) - xOrY.get(i)) - 2 * D[i] - D[i + 1];
			float d = 2.f * (xOrY.get(i) - xOrY.get(i + 1)) + D[i] + D[i + 1];

			Cubic k = new Cubic(a, b, c, d);
			cubics.add(k);
		}
		return cubics;
	}
	/**
	 * 三次多项式
	 */
	public class Cubic {
		float a, b, c, d;

		/**
		 * a + b*u + c*u^2 +d*u^3
		 */
		public Cubic(float a, float b, float c, float d) {
			this.a = a;
			this.b = b;
			this.c = c;
			this.d = d;
		}

		/**
		 * evaluate cubic
		 */
		public float eval(float u) {
			// Horner form of a + b*u + c*u^2 + d*u^3.
			return (((d * u) + c) * u + b) * u + a;
		}
	}
	/**
	 * 带标记的坐标点
	 */
	public class Point {
		public float x, y;
		public int tag = 0;

		public Point() {
		};

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public Point(float x, float y, int tag) {
			this.x = x;
			this.y = y;
			this.tag = tag;
		}

		@Override
		public boolean equals(Object p) {
			// Equality needs exact float matches on x and y and the same tag.
			return p == null ? false : ((Point) p).x == this.x
					&& ((Point) p).y == this.y && ((Point) p).tag == this.tag;
		}
	}
}

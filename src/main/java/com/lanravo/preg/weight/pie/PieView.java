/*
 * Draws a ring chart from a list of PieBean slices, animates it growing clockwise from the top,
 * labels each slice with a dashed leader line, and lets a tap select a slice. setData copies the
 * caller's items into its own list and starts a 0→1 ValueAnimator. Each animation update writes
 * animPercent into every bean and redraws. onDraw sums the earlier slices to find each start
 * angle, then drawClick and drawText add the selection and the labels. onSingleTapUp, fed by the
 * GestureDetector, turns a tap into the same clockwise-from-top angle, finds the slice, and stores
 * mCurrentIndex and mQuadrant for drawClick. mRightNum, set once in onDraw, splits the labels
 * between the right and left sides.
 */
package com.lanravo.preg.weight.pie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanravo.preg.weight.BaseDrawView;

import java.util.ArrayList;
import java.util.List;

public class PieView extends BaseDrawView implements ValueAnimator.AnimatorUpdateListener,
		GestureDetector.OnGestureListener {
	/** 动画持续时间 */
	private final int DURATION = 2000;
	/** 动画执行结束时的百分比 */
	private final float ANIM_PERCENT = 1.0f;

	/** 饼图矩形区域 */
	private RectF mPieRect = null;
	/** 动画 */
	private ValueAnimator mAnim = null;
	/** 点击的数据索引 */
	private int mCurrentIndex = -1;
	/** 点击数据索引的象限值（另两个象限与之呈中心对称） */
	private int mQuadrant = -1;
	/** 左右两侧文字预留宽度 */
	private int mPadding = 0;
	/** 饼图最中间的留白半径 */
	private int mWightRadiu = dp2px(36);
	/** 饼图线的宽度 */
	private int mPaintWidth = dp2px(44);
	/** 值点击转化为图形点击后，图形相对自身中心移动间距*/
	private int mDistance = dp2px(15); 
	/** 文字连线长度 */
	private int mLength = dp2px(15);
	/** 左侧右侧标注的间距 */
	private int mLengthBetween = dp2px(40);
	/** 文字与标注的间距 */
	private int mTextPadding = dp2px(2);
	/** 文字大小 */
	private int mTextSize = sp2px(14);
	/** 不带粗细半径 */
	private int mRadiu = 0;
	/** 按饼图生成的顺序，第一次出现大于180°的项的index */
	private int mRightNum = -1;
	/** 测量数据 */
	private List<PieBean> mList = new ArrayList<PieBean>();
	/** 手势监听器 */
	private GestureDetector gesture = null;
	/** 监听器 */
	private PieItemClickListener mListener = null;
	/** 是否显示点击效果 */
	private boolean isShowClick = false;

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new GestureDetector(context, this);
		Paint p = new Paint();
		p.setTextSize(sp2px(12));
		// Reserves label room on each side equal to the width of five 12sp characters. The
		// expected width adds this to the ring diameter and leader lengths; the expected height
		// adds four text heights instead.
		mPadding = (int) p.measureText("圆圆圆圆圆");
		mExpectHeight = (int) (mPaintWidth * 2 + mWightRadiu * 2 + mLength * 2
				* 2 + p.getTextSize() * 4);
		mExpectWidth = mPadding * 2 + mPaintWidth * 2 + mWightRadiu * 2 + mLength
				* 2 * 2;
	}

	private void initAnim() {
		mAnim = ValueAnimator.ofFloat(0, 1);
		mAnim.setDuration(DURATION);
		mAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnim.addUpdateListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onMeasureComplete() {
		// Radius of the stroke's centreline: half the thickness plus the hole. At density 1, 44 /
		// 2 × 2 + 72 = 116, halved to 58, so the ring covers radii 36 to 80.
		mRadiu = (mPaintWidth / 2 * 2 + mWightRadiu * 2) / 2;
		mPieRect = new RectF(mComputeWidth / 2 - mRadiu, mComputeHeight / 2
				- mRadiu, mComputeWidth / 2 + mRadiu, mComputeHeight / 2
				+ mRadiu);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mList.size() > 0) {
			// Rotating by −90 moves drawArc's 0° from three o'clock to twelve, so every angle in
			// this class is measured clockwise from the top.
			canvas.save();
			//canvas直接旋转
			canvas.rotate(-90, mComputeWidth / 2, mComputeHeight / 2);
			float clickIndexStartAngle = 0f; // 选定的扇形的起始点角度
			for (int i = 0; i < mList.size(); i++) {
				float startAngle = 0;
				// Each start angle re-sums the earlier slices scaled by their animPercent, so
				// during the animation the whole ring grows clockwise from the top.
				for (int j = 0; j < i; j++) {
					float animPercent = mList.get(j).animPercent; // 获取扇形动画执行的百分比
					startAngle += mList.get(j).percent * animPercent * 360;
				}

				// 判断第一次大于半圆形的项
				if ((startAngle + mList.get(i).percent * 360 / 2) >= 180
						&& mRightNum == -1 && mList.get(i).animPercent >= 1) {
					mRightNum = i;
				}

				PieBean pie = mList.get(i);
				if (i == mCurrentIndex && isShowClick) {
					clickIndexStartAngle = startAngle;
					// The selected slice is left as a gap in the ring; drawClick redraws it
					// shifted outward and restores its colour.
					pie.paint.setColor(Color.TRANSPARENT); // 画笔透明
				}
				canvas.drawArc(mPieRect, startAngle - 0.7f,
						0.7f + pie.animPercent * pie.percent * 360, false,
						pie.paint); // -0.7~0.7为了连贯曲线
			}
			canvas.restore();
			// 绘制点击效果
			if (mCurrentIndex >= 0 && mList.get(mCurrentIndex).animPercent >= 1 && isShowClick) {
				drawClick(canvas, clickIndexStartAngle);
			}
			// 绘制文字和标注
			drawText(canvas);
		}
	}

	/**
	 * 绘制点击的效果
	 * @param canvas
	 * @param clickIndexStartAngle 点击的弧的起始角度
	 */
	private void drawClick(Canvas canvas, float clickIndexStartAngle) {
		canvas.save();
		// 恢复起始点角度为0°
		canvas.rotate(-90, mComputeWidth / 2, mComputeHeight / 2);
		float p = mList.get(mCurrentIndex).percent;
		// 点击扇形的中间角度
		float delta = clickIndexStartAngle + mList.get(mCurrentIndex).percent * 360 / 2;
		// x and y split an outward shift of mDistance along the slice's midpoint, taken as
		// absolute values; the quadrant then picks their signs. Example: a midpoint of 45° with
		// mDistance 15 gives about 10.6 each, and quadrant 1 adds both, moving the arc up and to
		// the right.
		float x = (float) (mDistance * Math.abs(Math.cos(delta * Math.PI
				/ 180))); // x方向偏移量
		float y = (float) (mDistance * Math.abs(Math.sin(delta * Math.PI
				/ 180))); // y方向偏移量
		mList.get(mCurrentIndex).setColor(mList.get(mCurrentIndex).color);

		RectF rectF = null;
		switch (mQuadrant) {
		case 1:
			rectF = new RectF(mComputeWidth / 2 - mRadiu + (int) x, mComputeHeight / 2
					- mRadiu + (int) y, mComputeWidth / 2 + mRadiu
					+ (int) x, mComputeHeight / 2 + mRadiu + (int) y);
			break;
		case 2:
			rectF = new RectF(mComputeWidth / 2 - mRadiu + (int) x, mComputeHeight / 2
					- mRadiu - (int) y, mComputeWidth / 2 + mRadiu
					+ (int) x, mComputeHeight / 2 + mRadiu - (int) y);
			break;
		case 3:
			rectF = new RectF(mComputeWidth / 2 - mRadiu - (int) x, mComputeHeight / 2
					- mRadiu - (int) y, mComputeWidth / 2 + mRadiu
					- (int) x, mComputeHeight / 2 + mRadiu - (int) y);
			break;
		case 4:
			rectF = new RectF(mComputeWidth / 2 - mRadiu - (int) x, mComputeHeight / 2
					- mRadiu + (int) y, mComputeWidth / 2 + mRadiu
					- (int) x, mComputeHeight / 2 + mRadiu + (int) y);
			break;
		}
		// The sweep has no animPercent factor because this is only drawn once the slice's
		// animation is complete.
		canvas.drawArc(rectF, clickIndexStartAngle, p * 360, false,
				mList.get(mCurrentIndex).paint);
		canvas.restore();
	}
	
	/**
	 * 绘制文字和标注
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		if (mRightNum != -1) {
			Path path = new Path();
			// 上一个标注的y坐标
			float leftLastY = 0;
			float rightLastY = 0;
			for (int i = 0; i < mList.size(); i++) {
				path.reset();
				float startAngle = 0;
				for (int j = 0; j < i; j++) {
					float animPercent = mList.get(j).animPercent; // 获取扇形动画执行的百分比
					startAngle += mList.get(j).percent * animPercent * 360;
				}
				float halfAngle = startAngle + mList.get(i).percent * 360 / 2; // 每部分的中间角度（用于确定文字角度）
				PieBean pie = mList.get(i);
				float numWid = pie.textPaint.measureText(String.valueOf(pie.num)+"份"); // 份数的宽度
				float nameWid = pie.textPaint.measureText(pie.name); //名称宽度

				// Angles run clockwise from the top, so sine gives the horizontal offset and
				// cosine the vertical offset of a point on the ring's outer edge, mWightRadiu +
				// mPaintWidth from the centre.
				float startY = (float) ((mWightRadiu + mPaintWidth) * Math.cos(halfAngle * Math.PI / 180)); // 起点y坐标
				float startX = (float) ((mWightRadiu + mPaintWidth) * Math.sin(halfAngle * Math.PI / 180)); // x坐标
				// Each leader line leaves the ring at 30° above or below horizontal, then runs
				// mLength flat.
				float cos = (float) Math.cos(Math.PI / 6);
				float sin = (float) Math.sin(Math.PI / 6);
				if (i < mRightNum) { // 右侧
					startX +=  mComputeWidth / 2; // x坐标
					if (halfAngle < 90) { // 右上方
						startY = mComputeHeight / 2 - Math.abs(startY); // y坐标用绝对值
						path.moveTo(startX, startY); //移动到小圆的点上
						// Right labels are placed top to bottom, and each is pushed at least
						// mLengthBetween below the previous one. leftLastY starts at 0, so the
						// first label sits at least mLengthBetween from the top.
						startY = Math.max(mLengthBetween + leftLastY, startY); //y为预设值与轴上值的最大值
						path.lineTo(mLength * cos + startX, startY - mLength * sin); //连接中轴线
						path.lineTo(mLength * cos + startX + mLength, startY - mLength * sin); //平行轴线
						// The name starts after the flat segment plus mTextPadding, and the count
						// is centred under it one text size lower.
						canvas.drawText(pie.name, mLength * cos + startX + mLength
								+ mTextPadding, startY - mLength*sin+mTextSize*2/3, pie.textPaint);
						canvas.drawText(String.valueOf(pie.num) + "份", mLength * cos + startX + mLength
								+ mTextPadding + nameWid / 2 - numWid / 2,
								startY - mLength * sin + mTextSize *2/3 + mTextSize, pie.textPaint);
					} else { // 右下方
						startY = mComputeHeight / 2 + Math.abs(startY); // y坐标用绝对值
						path.moveTo(startX, startY);
						startY = Math.max(mLengthBetween + leftLastY, startY);
						path.lineTo(mLength * cos + startX, mLength*sin+startY);
						path.lineTo(mLength * cos + startX + mLength, mLength*sin+startY);
						canvas.drawText(pie.name, mLength * cos + startX + mLength
								+ mTextPadding, mLength*sin+startY+mTextSize*2/3, pie.textPaint);
						canvas.drawText(String.valueOf(pie.num) + "份", mLength * cos + startX + mLength
								+ mTextPadding + nameWid / 2 - numWid / 2, mLength*sin+ startY + mTextSize*5/3, pie.textPaint);
					}
					leftLastY = startY;
				} else { // 左侧
					// Left labels are placed bottom to top, and each is pulled up to at least
					// mLengthBetween above the previous one; a rightLastY of 0 means none has been
					// placed yet.
					startX = mComputeWidth / 2 - Math.abs(startX); // x坐标用绝对值
					if (halfAngle < 270) { // 左下方
						startY = mComputeHeight / 2 + Math.abs(startY); // y坐标用绝对值
						path.moveTo(startX, startY); // 移动中心点
						if (rightLastY > 0) {// 默认值为0；
							startY = Math.min(rightLastY - mLengthBetween, startY);
						}
						path.lineTo(startX - mLength * cos, mLength*sin+startY);
						path.lineTo(startX - mLength * cos - mLength, mLength*sin+startY);
						// The name is right-aligned to the end of the leader by subtracting its
						// width.
						canvas.drawText(pie.name, startX - mLength * cos
								- mLength - nameWid - mTextPadding, mLength*sin+startY+mTextSize * 2 / 3, pie.textPaint);
						canvas.drawText(String.valueOf(pie.num) + "份", startX - mLength
								* cos - mLength- mTextPadding - nameWid/2 - numWid/2, mLength*sin+startY + mTextSize * 5 / 3, pie.textPaint);
					} else { // 左上方
						startY = mComputeHeight / 2 - Math.abs(startY); // y坐标用绝对值
						path.moveTo(startX, startY); // 移动中心点
						if (rightLastY > 0) {// 默认值为0；
							startY = Math.min(rightLastY - mLengthBetween, startY);
						}
						path.lineTo(startX - mLength * cos, startY - mLength * sin);
						path.lineTo(startX - mLength * cos - mLength, startY - mLength * sin);
						canvas.drawText(pie.name, startX - mLength * cos - mLength - nameWid
								 - mTextPadding, startY - mLength*sin+mTextSize*2/3 , pie.textPaint);
						canvas.drawText(String.valueOf(pie.num) + "份", startX- mLength * cos - mLength
								 - mTextPadding - nameWid/2 - numWid/2,
								startY - mLength * sin + mTextSize * 5/ 3, pie.textPaint);
					}
					rightLastY = startY;
				}
				canvas.drawPath(path, pie.linePaint);
			}
		}
	}

	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(List<PieBean> data) {
		// Resets the selection and the label split, then restarts the animation on every call; the
		// bean objects are shared with the caller, not copied.
		mCurrentIndex = -1;
		mRightNum= -1;
		mList.clear();
		mList.addAll(data);
		if (mAnim == null) {
			initAnim();
		}
		mAnim.start();
	}

	public void setItemClickListener(PieItemClickListener listener){
		mListener = listener;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		//0到1逐渐变大
		float currentPercent = (Float) animation.getAnimatedValue();
		for (int i = 0; i < mList.size(); i++) {
			// All slices share one animPercent. The stroke width and text size are also set here,
			// so the beans' own defaults hold until the first frame.
			mList.get(i).animPercent = currentPercent;
			mList.get(i).paint.setStrokeWidth(mPaintWidth);
			mList.get(i).textPaint.setTextSize(sp2px(12));
		}
		invalidate();
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Taps are ignored while the animation is running.
		if (mAnim == null || (mAnim != null && !mAnim.isRunning())) {
			// 按下的坐标 
			float x = e.getX();
			float y = e.getY();

			// 判断点击有无超过饼图区域或小于中间挖空区域
			float deltaX = Math.abs(x - mComputeWidth / 2);
			float deltaY = Math.abs(y - mComputeHeight / 2);
			float delta = deltaX * deltaX + deltaY * deltaY; // 勾股定理
			
			// 超出饼图区域 
			if (delta > (mRadiu + mPaintWidth / 2) * (mRadiu + mPaintWidth / 2)) {
				mCurrentIndex = -1;
				mQuadrant = -1;
				invalidate();
			} else { // 内圆（挖空区域）外圆（饼图区域）之间
				// 中间区域
				if (delta < mWightRadiu * mWightRadiu) {
					mCurrentIndex = -1;
					mQuadrant = -1;
					if (mListener!= null) {
						mListener.pieItemClick(mCurrentIndex);
					}
				} else {
					// 计算tan值
					float tan = deltaY / deltaX;
					double atan = Math.atan(tan);
					float theta = (float) (atan * 180 / Math.PI);

					if (x > mComputeWidth / 2 && y < mComputeHeight / 2) {
						theta = 90 - theta; // 第一象限
					} else if (x < mComputeWidth / 2 && y < mComputeHeight / 2) {
						theta = 270 + theta; //第二象限
					} else if (x < mComputeWidth / 2 && y > mComputeHeight / 2) {
						theta = 90 - theta + 180; // 第三象限
					} else if (x > mComputeWidth / 2 && y > mComputeHeight / 2) {
						theta = 90 + theta; // 第四象限
					}

					for (int i = 0; i < mList.size(); i++) {
						float startAngle = 0;
						for (int j = 0; j < i; j++) {
							float animPercent = mList.get(j).animPercent; // 获取扇形动画执行的百分比
							startAngle += mList.get(j).percent * animPercent * 360;
						}

						// Slice bounds use the full percent; once the animation has finished every
						// animPercent is 1, so these bounds match the drawn arcs.
						if (theta > startAngle
								&& theta < startAngle + mList.get(i).percent * 360) {
							float halfAngle = startAngle + mList.get(i).percent * 360 / 2;
							// The quadrant of the midpoint is 1 for top-right (0–90°), 4 for
							// bottom-right, 3 for bottom-left and 2 for top-left; drawClick uses
							// it to choose the offset signs.
							if (halfAngle > 270) {
								mQuadrant = 2;
							} else if (halfAngle > 180) {
								mQuadrant = 3;
							} else if (halfAngle > 90) {
								mQuadrant = 4; 
							} else if(halfAngle > 0){
								mQuadrant = 1;
							}
							// Tapping the selected slice again clears the selection without
							// calling the listener.
							if(mCurrentIndex == i){  //重复点击，取消选中
								mCurrentIndex = -1;
								mQuadrant = -1;
								invalidate();
								return false;
							}
							mCurrentIndex = i;
							if (mListener!= null) {
								mListener.pieItemClick(mCurrentIndex);
							}
							
							break;
						}
					}

					invalidate();
				}
			}
			
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the gesture detector, which calls back into the methods below.
		return gesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Returning true claims the gesture, so the detector receives the following events and can
		// report onSingleTapUp.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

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


	/**
	 * Receives the tapped slice's index, or −1 for a tap in the hole.
	 */
	public interface PieItemClickListener{
		public void pieItemClick(int index);
	}
}

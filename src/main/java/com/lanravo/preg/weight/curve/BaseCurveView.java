/*
 * Base for a scrollable weight-curve chart: `setDatas` builds the weight labels, copies the point
 * lists and gives each bean its coordinates. It then re-sizes the shared `CurveScroller` and
 * starts `animLine`, whose value `mNum` reveals the line step by step. Each `onDraw` runs in this
 * order: it updates the scroller index, lets the subclass draw the x axis and fill the `mPoint*`
 * lists, draws the band, lines and dots, and covers the left and top margins. Finally it draws the
 * grid and labels. Horizontal drags add to `mScroller.deltaLengthX`, and on release a fling
 * animator hands its frames to the scroller through `onAnimationUpdate`.
 */
package com.lanravo.preg.weight.curve;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;

import com.lanravo.preg.weight.BaseDrawView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCurveView extends BaseDrawView implements ValueAnimator.AnimatorUpdateListener,
        GestureDetector.OnGestureListener {
    protected int mPaddingTop = dp2px(25);
    protected int mPaddingText = dp2px(10);
    /** 数据线颜色 */
    protected int COLOR_LINE_MOTHER = Color.rgb(80, 208, 198);
    protected int COLOR_LINE_FETUS = Color.rgb(0x88, 0xE6, 0x62);// 136 230 98
    /** 竖向网格线颜色 */
    protected int COLOR_LINE_V = Color.rgb(0xEC, 0xEC, 0xEC);// 236 236 236
    /** 横向网格线颜色 */
    protected int COLOR_LINE_H = Color.rgb(204, 204, 204);
    /** 文字颜色 */
    protected int COLOR_TEXT = Color.rgb(0x9A, 0x9A, 0x9A);// 154 154 154
    /** 数据线范围 */
    private int COLOR_RANGE_MOTHER = Color.argb(76, 80, 208, 198);
    private int COLOR_RANGE_FETUS = Color.argb(76, 64, 221, 0);
    protected CurveScroller mScroller = null;
    protected VelocityTracker mTracker = null;
    /** 计算纵坐标数据宽度 */
    protected int mTextWidth = 0;
    protected Path linePath = new Path();
    /**
     * Its stroke width is set in `setDatas` to the label-column width, so one line can paint over
     * that whole column.
     */
    protected Paint mWhitPaint = new Paint();

    /** 纵坐标刻度标识 */
    protected List<Integer> mWeights = new ArrayList<Integer>();
    protected List<CurveViewPointBean> mDatas = new ArrayList<CurveViewPointBean>();
    protected List<BaseDrawView.Point> mPointData = new ArrayList<BaseDrawView.Point>();
    protected ValueAnimator animTranslate = null;
    protected ValueAnimator animLine = null;
    /**
     * Reveal progress of the data line, driven by `animLine` from 0 up to a point count; the
     * line-drawing methods draw only samples below this value.
     */
    protected float mNum = 0;
    protected PointClickListener mPointClickListener = null;

    /**
     * Upper and lower range bounds in data form; `drawLineAndPoint` joins their point lists into
     * one closed band.
     */
    protected List<CurveViewPointBean> mDataTop = new ArrayList<CurveViewPointBean>();
    protected List<CurveViewPointBean> mDataBottom = new ArrayList<CurveViewPointBean>();
    protected List<BaseDrawView.Point> mPointTop = new ArrayList<BaseDrawView.Point>();
    protected List<BaseDrawView.Point> mPointBottom = new ArrayList<BaseDrawView.Point>();
    /**
     * True only when `setDatas` receives four lists: labels switch to "g", colours switch to the
     * fetus set, and the main line becomes dashed under a solid `mDataFetus` line.
     */
    protected boolean isEffect = false;
    protected List<CurveViewPointBean> mDataFetus = new ArrayList<CurveViewPointBean>();
    protected List<BaseDrawView.Point> mPointDataFetus = new ArrayList<BaseDrawView.Point>();
    private Paint mCoverPaint = new Paint();
    /**
     * A dot equal to this point is drawn without its white centre, so the clicked point shows
     * solid.
     */
    protected BaseDrawView.Point mClickPoint = null;

    protected GestureDetector mGestureDetector;

    public BaseCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpectHeight = dp2px(300);
        mExpectWidth = dp2px(80);
        mIsOpenScale = false;
        mScroller = new CurveScroller();
        mScroller.unitLengthX = dp2px(64);
        mScroller.showNumY = 4;//显示的行数Y轴（4段5个节点）
        mTracker = VelocityTracker.obtain();
        mCirclePaint.setStrokeWidth(dp2px(1));
        mCirclePaint.setStyle(Paint.Style.FILL);
        mPointerScalePaint.setStrokeWidth(dp2px(1));
        mPointerScalePaint.setColor(COLOR_LINE_MOTHER);
        mPointerScalePaint.setStyle(Paint.Style.STROKE);

        mMainScalePaint.setStrokeWidth(1);
        mMainScalePaint.setStyle(Paint.Style.STROKE);
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 0);
        mMainScalePaint.setPathEffect(effect);

        mBranchScalePaint.setStrokeWidth(dp2px(1));
        mBranchScalePaint.setColor(COLOR_TEXT);
        mBranchScalePaint.setStyle(Paint.Style.FILL);
        mBranchScalePaint.setTextSize(sp2px(10));
        mBranchScalePaint.setStrokeWidth(dp2px(1));

        mWhitPaint.setColor(Color.WHITE);
        mGestureDetector = new GestureDetector(context, this);

        mCoverPaint.setColor(Color.WHITE);
        // The stroke equals the top padding, so a line at half that height covers the band from y
        // 0 to `mPaddingTop`.
        mCoverPaint.setStrokeWidth(mPaddingTop);
    }

    /**
     * @category 控件大小测量完成
     * */
    @Override
    protected void onMeasureComplete() {
        // The height given to the scroller matches the `height` used in `setDatas`: the top
        // padding, the text gap and one label's text size are taken off.
        mScroller.computeAttributesByUnit(mComputeWidth - dp2px(30), //剩余（总宽度-30dp）宽度
                (int) (mComputeHeight - mPaddingTop - mPaddingText - mBranchScalePaint.getTextSize()));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // `onDetachedFromWindow` recycles and nulls the tracker, so a view that is attached again
        // needs a new one.
        if (mTracker == null)
            mTracker = VelocityTracker.obtain();
    }

    /**
     * @category 控件脱离窗口
     * */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTracker.recycle();
        mTracker = null;
    }

    /**
     * @category 绘制
     * */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, not even the grid.
        if (mDatas.size() > 0) {
            mScroller.computeCurrentIndex();

            drawTransverse(canvas);
            computePoints();
            drawLineAndPoint(canvas, false);
            // The stroke is centred at half the column width, so it paints x from 0 to
            // `mTextWidth+mPaddingText` white. This hides curve parts scrolled under the labels,
            // which are drawn after it.
            canvas.drawLine((mTextWidth + mPaddingText) / 2, 0, (mTextWidth + mPaddingText) / 2, mComputeHeight, mWhitPaint);
            drawLengthways(canvas);
            // Drawn last, this white band hides any line or dot that has risen into the top
            // padding.
            canvas.drawLine(mTextWidth + mPaddingText, mPaddingTop / 2, mComputeWidth, mPaddingTop / 2, mCoverPaint);
        }
    }

    /**
     * @category 纵坐标
     * @param canvas 画布
     * */
    protected void drawLengthways(Canvas canvas) {
        mMainScalePaint.setColor(COLOR_LINE_H);
        mBranchScalePaint.setColor(COLOR_TEXT);
        // With `showNumY` 4 this draws five dashed lines, one `unitLengthY` apart, starting at
        // `mPaddingTop`.
        for (int i = 0; i <= mScroller.showNumY; i++) {//画主刻度线
            linePath.reset();
            linePath.moveTo(mTextWidth + mPaddingText, mPaddingTop + i * mScroller.unitLengthY);
            linePath.lineTo(mComputeWidth, mPaddingTop + i * mScroller.unitLengthY);
            canvas.drawPath(linePath, mMainScalePaint);

            String s = isEffect ? "g" : "kg";
            // `mWeights` is ascending, so it is read backwards: row 0 at the top gets the largest
            // weight.
            String text = mWeights.get(mScroller.showNumY - i) + s;

            // Labels end at `mTextWidth`, so they are right-aligned. The baseline sits a third of
            // the text size below the grid line.
            canvas.drawText(text, //text
                    mTextWidth - mBranchScalePaint.measureText(text),//left
                    sp2px(10) / 3 + mPaddingTop + i * mScroller.unitLengthY,//bottom
                    mBranchScalePaint);
        }
    }

    /**
     * @category 画线
     * @param canvas 画布
     * @param isCurve 是否画曲线
     * */
    protected void drawLineAndPoint(Canvas canvas, boolean isCurve) {
        canvas.save();
        // The scroll offset is shifted right past the label column; subclass point x values are
        // relative to this origin.
        canvas.translate(mScroller.canvasTranslateLengthX() + mTextWidth, 0);

        //范围线
        linePath.reset();
        // The top bound is traced left to right and the bottom bound right to left, so `close()`
        // yields one polygon filled as the range band.
        for (int i = 0; i < mPointTop.size(); i++) {
            BaseDrawView.Point point = mPointTop.get(i);
            if (i == 0)
                linePath.moveTo(point.x, point.y);
            else
                linePath.lineTo(point.x, point.y);
        }
        for (int i = mPointBottom.size() - 1; i >= 0; i--) {
            BaseDrawView.Point point = mPointBottom.get(i);
            linePath.lineTo(point.x, point.y);
        }
        linePath.close();

        RectF r = new RectF();
        linePath.computeBounds(r, true);

        mBranchScalePaint.setColor(isEffect ? COLOR_RANGE_FETUS : COLOR_RANGE_MOTHER);

        canvas.drawPath(linePath, mBranchScalePaint);

        //数据线
        mPointerScalePaint.setColor(isEffect ? COLOR_LINE_FETUS : COLOR_LINE_MOTHER);

        // The dash effect is set only in fetus mode and cleared before the second line, so the
        // fetus line and later draws are solid.
        if (isEffect) {//主数据线画成虚线
            PathEffect effect = new DashPathEffect(new float[]{10, 6}, 0);
            mPointerScalePaint.setPathEffect(effect);
        }
        if (isCurve)//线形
            drawCurveLine(canvas, mPointData);
        else
            drawStraightLine(canvas, mPointData);
        if (isEffect) {
            mPointerScalePaint.setPathEffect(null);
            if (isCurve)//线形
                drawCurveLine(canvas, mPointDataFetus);
            else
                drawStraightLine(canvas, mPointDataFetus);
        }

        //绘制点
        for (BaseDrawView.Point point : mPointData) {
            // Only points with tag 0 get a dot. It is a 4dp filled circle in the line colour with
            // a 3dp white centre, which makes a ring.
            if (point.tag == 0) {
                mCirclePaint.setColor(isEffect ? COLOR_LINE_FETUS : COLOR_LINE_MOTHER);
                canvas.drawCircle(point.x, point.y, dp2px(4), mCirclePaint);
                if (!point.equals(mClickPoint)) {
                    mCirclePaint.setColor(Color.WHITE);
                    canvas.drawCircle(point.x, point.y, dp2px(3), mCirclePaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * @category 画直线
     * @param canvas 画布
     * @param pointData 点集合
     * */
    protected void drawStraightLine(Canvas canvas, List<BaseDrawView.Point> pointData) {
        float x, y;
        if (pointData.size() >= 0) {
            linePath.reset();
            Point p1, p2;
            // Each segment between neighbouring points is split into 12 samples on the straight
            // line through them.
            for (int i = 0; i < pointData.size() - 1; i++) {
                p1 = pointData.get(i);
                p2 = pointData.get(i + 1);
                if (i == 0)
                    linePath.moveTo(p1.x, p1.y);
                // Slope of the segment. `y` is then `p1.y + k*(x - p1.x)`, written out term by
                // term.
                float k = (p2.y - p1.y) / (p2.x - p1.x);
                for (int j = 0; j < 12; j++) {
                    x = p1.x + j * (p2.x - p1.x) / 12;
                    y = k * x - p1.x * k + p1.y;
                    // Reveal gate: a sample is kept only while `x < mNum * segment width`. For
                    // example, with 64px steps and `mNum` 2.5, samples left of x 160 are drawn, so
                    // the line grows as `animLine` runs.
                    if (x < (mNum * (p2.x - p1.x)))
                        linePath.lineTo(x, y);
                }
                if (p2.x < (mNum * (p2.x - p1.x)))
                    linePath.lineTo(p2.x, p2.y);
            }
            canvas.drawPath(linePath, mPointerScalePaint);
        }
    }

    /**
     * @category 绘制曲线
     * @param canvas 画布
     * @param pointData 点集合
     * */
    protected void drawCurveLine(Canvas canvas, List<BaseDrawView.Point> pointData) {
        if (pointData.size() >= 0) {
            List<Float> points_x = new ArrayList<Float>();// 点的 X 坐标数组
            List<Float> points_y = new ArrayList<Float>();// 点的 Y 坐标数组
            points_x.clear();
            points_y.clear();
            for (BaseDrawView.Point p : pointData) {
                points_x.add(p.x);
                points_y.add(p.y);
            }

            // `calculate` yields one cubic per span for x and one for y, evaluated with u from 0
            // to 1; x and y are fitted on their own, which gives a parametric spline.
            List<BaseDrawView.Cubic> cubic_x = this.calculate(points_x);
            List<BaseDrawView.Cubic> cubic_y = this.calculate(points_y);

            linePath.reset();
            linePath.moveTo(cubic_x.get(0).eval(0), cubic_y.get(0).eval(0));
            // Spans 1 to size-2 are sampled at 12 steps each. A sample at span i, step j is kept
            // while `i + j/12 < mNum`. For example, with `mNum` 3, span 1 is drawn whole and span
            // 2 up to step 11.
            for (int i = 1; i < cubic_x.size() - 1; i++) {
                for (int j = 1; j <= 12; j++) {
                    float u = j / (float) 12;
                    if (i * 12 + j < mNum * 12)
                        linePath.lineTo(cubic_x.get(i).eval(u), cubic_y.get(i).eval(u));
                }
            }
            canvas.drawPath(linePath, mPointerScalePaint);
        }
    }

    /**
     * @category 触摸事件
     * @param event 触摸
     * */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes into the tracker, so the release velocity reflects the whole drag.
        mTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.lastX = (int) event.getX();
                // A new touch stops a running fling at its current frame, so the finger takes over
                // from there.
                if (animTranslate != null && animTranslate.isRunning()) {
                    animTranslate.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                // Drag distance accumulates in the scroller; `onDraw` turns it into a start index
                // and canvas offset.
                mScroller.deltaLengthX += x - mScroller.lastX;
                mScroller.lastX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1 give pixels per millisecond, which `computFlingLength` expects.
                mTracker.computeCurrentVelocity(1); // 速度单位：像素/毫秒
                mScroller.computFlingLength(mTracker);

                // Runs from the fling distance down to 0. `computUpdateX` turns each value into an
                // offset moving from the start position to the fling target, with deceleration.
                animTranslate = ValueAnimator.ofFloat(mScroller.flingLengthX, 0);
                animTranslate.setDuration((long) mScroller.flingTime);
                animTranslate.setInterpolator(new DecelerateInterpolator());
                animTranslate.addUpdateListener(this);
                animTranslate.start();
                break;
        }
        // The detector's result is returned. Its `onDown` returns true, so later events keep
        // arriving and subclass `onSingleTapUp` can handle taps.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * @category 动画更新
     * @param animation 动画
     * */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This one listener serves both animators, so each frame is routed by comparing its
        // animator with the fields.
        if (animation == animTranslate) {
            float animated = (Float) animation.getAnimatedValue();
            mScroller.computUpdateX(animated);
        } else if (animation == animLine) {
            mNum = (Float) animation.getAnimatedValue();
        }
        invalidate();
    }

    /**
     * @category 点击监听
     * @param pointClickListener 点监听
     * */
    public void setPointClickListener(PointClickListener pointClickListener) {
        mPointClickListener = pointClickListener;
    }

    /**
     * @category 编辑数据
     * @param MINWEIGHT 最小值
     * @param MAXWEIGHT 最大值
     * @param datas 数据
     * */
    public void setDatas(int MAXWEIGHT, int MINWEIGHT, List<CurveViewPointBean>... datas) {
        // Four label steps are aimed for. For example, max 80 and min 40 give unit 10 and five
        // labels, 40 to 80. A span under 4, such as 42 and 40, gives unit 1 and only two steps.
        // The floor of 1 avoids dividing by zero when max equals min.
        int unit = Math.max(1, (MAXWEIGHT - MINWEIGHT) / 4); // 间距
        mScroller.showNumY = (MAXWEIGHT - MINWEIGHT) / unit;
        // 计算曲线重量标尺最大绘制宽度
        mWeights.clear();
        mTextWidth = 0;
        for (int i = 0; i <= mScroller.showNumY; i++) {
            mWeights.add(i * unit + MINWEIGHT);
            // Widths are measured with "kg" even in gram mode, so the column is never narrower
            // than the labels.
            mTextWidth = (int) Math.max(mTextWidth, mBranchScalePaint.measureText(String.valueOf(i * unit + MINWEIGHT) + "kg"));
        }
        mWhitPaint.setStrokeWidth(mTextWidth + mPaddingText);

        isEffect = datas != null && datas.length == 4;
        // Index 0, 1 and 2 are read without a length check, so at least three lists must be
        // passed. A null entry keeps that list's previous contents.
        if (datas[0] != null) {
            mDatas.clear();
            mDatas.addAll(datas[0]);
        }
        if (datas[1] != null) {
            mDataTop.clear();
            mDataTop.addAll(datas[1]);
        }
        if (datas[2] != null) {
            mDataBottom.clear();
            mDataBottom.addAll(datas[2]);
        }
        if (datas.length == 4 && datas[3] != null) {
            mDataFetus.clear();
            mDataFetus.addAll(datas[3]);
        }

        float height = mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize() - mPaddingTop;
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).compute(MAXWEIGHT, MINWEIGHT, height, mPaddingTop);
        }
        for (int i = 0; i < mDataFetus.size(); i++) {
            mDataFetus.get(i).compute(MAXWEIGHT, MINWEIGHT, height, mPaddingTop);
        }
        for (int i = 0; i < mDataTop.size(); i++) {
            mDataTop.get(i).compute(MAXWEIGHT, MINWEIGHT, height, mPaddingTop);
        }
        for (int i = 0; i < mDataBottom.size(); i++) {
            mDataBottom.get(i).compute(MAXWEIGHT, MINWEIGHT, height, mPaddingTop);
        }
        // 绑定数据时 应该重新计算Scroller内部数据
        mScroller.maxValueX = mDatas.size() * 10;
        mScroller.minValueX = 10;

        // Called here so the scroller's lengths reflect the new x range and the new `showNumY`
        // before animating.
        onMeasureComplete();
        // Reveal animates only up to what fits on screen plus three points, so the animation
        // spends its two seconds on visible points.
        int endPoint = Math.min(mScroller.showNumX + 3, mDatas.size());
        animLine = ValueAnimator.ofFloat(0.0f, endPoint * 1.0f);
        animLine.setDuration(2000);
        animLine.setInterpolator(new DecelerateInterpolator());
        animLine.addUpdateListener(this);
        animLine.start();
    }

    /**
     * @category 点击事件监听
     * */
    public interface PointClickListener {
        /**
         * @param index 点击点的索引
         * @param date 日期
         * @param weight 体重
         * @param isCurShow 是否为预估值
         * */
        void pointClick(int index, String date, int weight, int isCurShow);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector later delivers taps.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public abstract boolean onSingleTapUp(MotionEvent e);

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /** 计算并获取线的各点位置 */
    protected abstract void computePoints();

    /** 绘制横坐标 */
    protected abstract void drawTransverse(Canvas canvas);
}

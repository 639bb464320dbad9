/*
 * Draws an animated weight line chart for a pregnancy: dashed horizontal grid lines with weight
 * labels, vertical grid lines with week labels, a translucent band between an upper and a lower
 * estimate curve, and the recorded points joined by a line with the latest value marked and
 * labelled. setDatas must run first: it fixes the axis labels, unit lengths and point screen
 * positions from the current size, converts every bean with compute, and starts an animator.
 * onAnimationUpdate feeds the animated value into mNum, which onDraw uses to reveal the line from
 * left to right. A flag picks "g" or "kg" units and fetus or mother colours.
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
import android.view.animation.DecelerateInterpolator;

import com.lanravo.preg.weight.BaseDrawView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class StationaryChartView extends BaseDrawView implements ValueAnimator.AnimatorUpdateListener {

    private int mPaddingTop = dp2px(25);
    private int mPaddingRight = dp2px(25);
    /**
     * Also the gap between the week labels at the bottom and the plot's lower edge; the plot
     * baseline is mComputeHeight minus this padding minus the label text size.
     */
    private int mPaddingText = dp2px(10);  //Text的上padding

    private int COLOR_LINE = Color.rgb(80, 208, 198);
    private int COLOR_LINE_FETUS = Color.rgb(136, 232, 98);
    private int COLOR_RANGE_MOTHER = Color.argb(76, 80, 208, 198);
    private int COLOR_RANGE_FETUS = Color.argb(76, 64, 221, 0);
    private int COLOR_LINE_V = Color.rgb(236, 236, 236);
    private int COLOR_LINE_H = Color.rgb(204, 204, 204);
    private int COLOR_TEXT = Color.rgb(154, 154, 154);

    private Path linePath = new Path();
    private List<Integer> mWeights = new ArrayList<>();
    private List<Integer> mWeeks = new ArrayList<>();
    private ValueAnimator animLine = null;
    private int mUnitYNum = 5;
    /**
     * Pixel distance between horizontal grid lines, set in setDatas from the usable plot height
     * divided by mUnitYNum - 1.
     */
    private float mUnitYLength = 0f;
    private int mUnitXNum = 5;
    private float mUnitXLength = 0f;
    /**
     * Animated progress from 0 to mUnitXNum; the line is drawn only where x < mNum * mUnitXLength.
     */
    private float mNum = 0f;
    /**
     * Width of the widest Y label; the plot starts at mTextWidth + mPaddingText.
     */
    private int mTextWidth = 0;
    private List<CurveViewPointBean> mData = new ArrayList<CurveViewPointBean>();
    /**
     * Kept index-aligned with mPointData so the last entry gives the bean behind the last visible
     * point.
     */
    private List<CurveViewPointBean> mTempData = new ArrayList<CurveViewPointBean>();
    private List<Point> mPointData = new ArrayList<Point>();

    /**
     * Estimate curves are read with the same index, so mEstimateBottom must hold at least as many
     * entries as mEstimateTop.
     */
    private List<CurveViewPointBean> mEstimateTop = new ArrayList<CurveViewPointBean>();
    private List<CurveViewPointBean> mEstimateBottom = new ArrayList<CurveViewPointBean>();
    private Paint mCoverPaint = new Paint();
    private boolean mIsBaby = false;

    public StationaryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpectHeight = dp2px(300);
        mExpectWidth = dp2px(80);
        mIsOpenScale = false;

        mCirclePaint.setStrokeWidth(dp2px(1));
        mCirclePaint.setStyle(Paint.Style.FILL);

        mPointerScalePaint.setStrokeWidth(dp2px(1));
        mPointerScalePaint.setColor(COLOR_LINE);
        mPointerScalePaint.setStyle(Paint.Style.STROKE);
        mPointerScalePaint.setTextSize(sp2px(13));

        mMainScalePaint.setStrokeWidth(1);
        mMainScalePaint.setStyle(Paint.Style.STROKE);
        PathEffect pe = new DashPathEffect(new float[]{10, 10}, 0);
        mMainScalePaint.setPathEffect(pe);

        mBranchScalePaint.setStrokeWidth(dp2px(1));
        mBranchScalePaint.setColor(COLOR_TEXT);
        mBranchScalePaint.setStyle(Paint.Style.FILL);
        mBranchScalePaint.setTextSize(sp2px(10));
        mBranchScalePaint.setStrokeWidth(dp2px(1));

        mCoverPaint.setColor(Color.WHITE);
        mCoverPaint.setStrokeWidth(mPaddingTop);
    }

    @Override
    protected void onMeasureComplete() {
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        drawLengthways(canvas);
        drawTransverse(canvas);
        mPointData.clear();
        mTempData.clear();
        // Points whose y lies below the plot baseline are dropped. x still uses the index in the
        // full mData, so points spread over four units regardless of how many are dropped.
        // Example: mUnitXLength 100 and 40 beans give 10 px steps, with bean 20 at x 200.
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (!(mData.get(i).y > mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize())) {
                    mPointData.add(new Point(mUnitXLength * 4f / mData.size() * i, mData.get(i).y));
                    mTempData.add(mData.get(i));
                }
            }
            for (int i = 0; i < mEstimateTop.size(); i++) {
                mEstimateTop.get(i).x = i * (mUnitXLength * 4f / mData.size());
                mEstimateBottom.get(i).x = i * (mUnitXLength * 4f / mData.size());
            }

            drawRange(canvas);
            drawLineAndPoint(canvas, false);

            // A white stroke mPaddingTop wide, centred at mPaddingTop / 2, paints over the band
            // from y 0 to mPaddingTop. It hides range or line parts above the top grid line, and
            // is drawn before the marker so the marker and its label stay visible.
            canvas.drawLine(mTextWidth + mPaddingText, mPaddingTop / 2, mComputeWidth, mPaddingTop / 2, mCoverPaint);

            canvas.save();
            canvas.translate(mTextWidth + mPaddingText, 0);
            mPointerScalePaint.setColor(mIsBaby ? COLOR_LINE_FETUS : COLOR_LINE);
            if (mPointData.size() >= 1) {
                Point temp = mPointData.get(mPointData.size() - 1);
                mCirclePaint.setColor(mIsBaby ? COLOR_LINE_FETUS : COLOR_LINE);
                // A filled 4dp circle under a white 3dp circle leaves a 1dp coloured ring around
                // the latest point.
                canvas.drawCircle(temp.x, temp.y, dp2px(4), mCirclePaint);
                mCirclePaint.setColor(Color.WHITE);
                canvas.drawCircle(temp.x, temp.y, dp2px(3), mCirclePaint);

                mPointerScalePaint.setStyle(Paint.Style.FILL);
                String unit = mIsBaby ? "g" : "kg";
                String text = mTempData.get(mTempData.size() - 1).weight + unit;
                // The value text is centred horizontally on the point and its baseline sits 10dp
                // above it.
                canvas.drawText(text, temp.x - mPointerScalePaint.measureText(text) / 2, temp.y - dp2px(10), mPointerScalePaint);
                mPointerScalePaint.setStyle(Paint.Style.STROKE);
            }
            canvas.restore();
            linePath.reset();
        } else {
            // With no recorded points, the estimate x positions are spread by days instead.
            // Example: containNum 10 gives a last week of 40, i.e. 280 days, so each entry steps 4
            // * mUnitXLength / 280.
            for (int i = 0; i < mEstimateTop.size(); i++) {
                mEstimateTop.get(i).x = mUnitXLength * 4f / (mWeeks.get(mWeeks.size() - 1) * 7) * i;
                mEstimateBottom.get(i).x = mUnitXLength * 4f / (mWeeks.get(mWeeks.size() - 1) * 7) * i;
            }
            drawRange(canvas);
            canvas.drawLine(mTextWidth + mPaddingText, mPaddingTop / 2, mComputeWidth, mPaddingTop / 2, mCoverPaint);
        }
    }

    private void drawLengthways(Canvas canvas) {
        mMainScalePaint.setColor(COLOR_LINE_H);
        for (int i = 0; i < mUnitYNum; i++) {
            linePath.reset();
            linePath.moveTo(mTextWidth + mPaddingText, mPaddingTop + i * mUnitYLength);
            linePath.lineTo(mComputeWidth, mPaddingTop + i * mUnitYLength);
            canvas.drawPath(linePath, mMainScalePaint);

            if (mWeights.size() > 0) {
                String unit = mIsBaby ? "g" : "kg";
                // mWeights ascends from minVal, so it is read in reverse to put the largest value
                // on the top line.
                String text = String.valueOf(mWeights.get(mUnitYNum - 1 - i)) + unit;
                // Labels are right-aligned to mTextWidth; adding a third of the label text size to
                // the baseline roughly centres the text on its line.
                canvas.drawText(text,
                        mTextWidth - mBranchScalePaint.measureText(text),
                        sp2px(10) / 3 + mPaddingTop + i * mUnitYLength,
                        mBranchScalePaint);
            }
        }
    }

    private void drawTransverse(Canvas canvas) {
        canvas.save();
        canvas.translate(mTextWidth + mPaddingText, 0);
        mMainScalePaint.setColor(COLOR_LINE_V);
        // Each pass draws at x 0 and then shifts the canvas one unit right; this needs mWeeks to
        // hold at least mUnitXNum entries, which setDatas provides.
        for (int i = 0; i < mUnitXNum; i++) {
            linePath.reset();
            linePath.moveTo(0, mPaddingTop);
            linePath.lineTo(0, (int) (mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize()));
            canvas.drawPath(linePath, mMainScalePaint);

            if (mWeeks.size() > 0) {
                linePath.reset();
                linePath.moveTo(-mBranchScalePaint.measureText(String.valueOf(mWeeks.get(i))) / 2, mComputeHeight - dp2px(2));
                linePath.lineTo(mBranchScalePaint.measureText(String.valueOf(mWeeks.get(i))) / 2, mComputeHeight - dp2px(2));
                canvas.drawTextOnPath(String.valueOf(mWeeks.get(i)), linePath, 0, 0, mBranchScalePaint);
            }
            canvas.translate(mUnitXLength, 0);
        }
        canvas.restore();

        linePath.reset();
        // The week-axis title is right-aligned to the view's right edge on the same baseline as
        // the week numbers.
        linePath.moveTo(mComputeWidth - mBranchScalePaint.measureText("孕周"), mComputeHeight - dp2px(2));
        linePath.lineTo(mComputeWidth, mComputeHeight - dp2px(2));
        canvas.drawTextOnPath("孕周", linePath, 0, 0, mBranchScalePaint);
    }

    private void drawRange(Canvas canvas) {
        canvas.save();
        canvas.translate(mTextWidth + mPaddingText, 0);

        mBranchScalePaint.setColor(mIsBaby ? COLOR_RANGE_FETUS : COLOR_RANGE_MOTHER);
        linePath.reset();
        int index = 0;
        // For the fetus chart the band starts at estimate index 91, so mEstimateTop needs at least
        // 92 entries. The mother chart starts at the baseline's left corner.
        if (mIsBaby) {
            index = 91;
            CurveViewPointBean estimateTop = mEstimateTop.get(index);
            linePath.moveTo(estimateTop.x, estimateTop.y);
        } else {
            linePath.moveTo(0, mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize());
        }

        // The outline runs forward along the upper estimate and back along the lower one, then
        // closes; entries below the baseline are skipped in both passes.
        for (int i = index; i < mEstimateTop.size(); i++) {
            CurveViewPointBean estimate = mEstimateTop.get(i);
            if (!(estimate.y > mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize())) {
                linePath.lineTo(estimate.x, estimate.y);
            }
        }

        for (int i = mEstimateBottom.size() - 1; i >= index; i--) {
            CurveViewPointBean estimate = mEstimateBottom.get(i);
            if (!(estimate.y > mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize())) {
                linePath.lineTo(estimate.x, estimate.y);
            }
        }
        linePath.close();

        RectF rectF = new RectF();
        linePath.computeBounds(rectF, true);

        canvas.drawPath(linePath, mBranchScalePaint);

        canvas.restore();
        // The same paint draws the axis labels, so its text colour is restored after the fill.
        mBranchScalePaint.setColor(COLOR_TEXT);
    }

    private void drawLineAndPoint(Canvas canvas, boolean isCurve) {
        canvas.save();
        canvas.translate(mTextWidth + mPaddingText, 0);
        if (mPointData.size() > 0) {
            if (isCurve) {
                drawCurveLine(canvas);
            } else {
                drawStraightLine(canvas);
            }
        }
        canvas.restore();
    }

    private void drawStraightLine(Canvas canvas) {
        linePath.reset();
        linePath.moveTo(mPointData.get(0).x, mPointData.get(0).y);
        for (int i = 0; i < (mPointData.size() - 1); i++) {
            Point start = mPointData.get(i);
            Point end = mPointData.get(i + 1);
            // The segment's slope is used to emit 50 evenly spaced sub-points, so the mNum cutoff
            // reveals the line smoothly. Example: start (0,100), end (10,80) gives k = -2, and j =
            // 25 gives x 5, y 90.
            float k = (end.y - start.y) / (end.x - start.x);
            for (int j = 0; j < 50; j++) {
                float xVal = start.x + j * (end.x - start.x) / 50;
                //利用斜截式方程 y=kx+b求Y值，因为两点确定一条直线，求b值b=y-kx
                float yVal = k * xVal - k * start.x + start.y;
                if (xVal < mNum * mUnitXLength) {
                    linePath.lineTo(xVal, yVal);
                }
            }
            // The end point is added only once it is inside the revealed width; it is also the
            // next segment's start.
            if (end.x < mNum * mUnitXLength) {
                linePath.lineTo(end.x, end.y);
            }
        }
        mPointerScalePaint.setColor(mIsBaby ? COLOR_LINE_FETUS : COLOR_LINE);
        canvas.drawPath(linePath, mPointerScalePaint);
    }

    private void drawCurveLine(Canvas canvas) {
        List<Float> points_x = new ArrayList<>();
        List<Float> points_y = new ArrayList<>();

        points_x.clear();
        points_y.clear();

        for (Point point : mPointData) {
            points_x.add(point.x);
            points_y.add(point.y);
        }

        // The x and y coordinates are passed to calculate separately, and each resulting segment
        // is evaluated at the same parameter u to get one point.
        List<Cubic> calculate_x = calculate(points_x);
        List<Cubic> calculate_y = calculate(points_y);

        linePath.reset();
        float x = calculate_x.get(0).eval(0);
        float y = calculate_y.get(0).eval(0);
        linePath.moveTo(x, y);
        // Sub-steps are numbered i * 12 + j and only those below the fraction mNum / mUnitXNum of
        // all steps are drawn. Example: 10 segments and mNum 2.5 of 5 gives a limit of 60, so i 4
        // stops at j 11.
        for (int i = 1; i < calculate_x.size() - 1; i++) {
            // 将每个点之间插值12个点绘制，防止点太少，曲线不够平滑
            for (int j = 1; j <= 12; j++) {
                float u = j / (float) 12;
                if (i * 12 + j < calculate_x.size() * 12 * (mNum / (mUnitXNum * 1f))) {
                    x = calculate_x.get(i).eval(u);
                    y = calculate_y.get(i).eval(u);
                    linePath.lineTo(x, y);
                }
            }
        }
        canvas.drawPath(linePath, mPointerScalePaint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == animLine) {
            // Only animLine changes mNum, but every update redraws.
            mNum = (float) animation.getAnimatedValue();
        }
        invalidate();
    }

    /**
     * Expects three lists: recorded points, upper estimate and lower estimate; data[1] and data[2]
     * are read without a length check. All geometry uses the current mComputeWidth and
     * mComputeHeight, so later size changes need another call.
     */
    public void setDatas(boolean isBaby, int maxVal, int minVal, int containNum, List<CurveViewPointBean>... data) {
        mPaddingRight = dp2px(10);
        mIsBaby = isBaby;
        mWeights.clear();
        // Five labels step by (max - min) / 4, truncated to int. Example: min 40, max 81 gives
        // step 10.25 and labels 40, 50, 60, 70, 81.
        float degree = (maxVal - minVal) * 1f / (mUnitYNum * 1f - 1);
        if ((maxVal - minVal) % degree != 0) {
            degree++;
        }
        for (int i = 0; i < mUnitYNum; i++) {
            mWeights.add((int) (minVal + i * degree));
            // Measured with "kg" even for grams; the width only grows across calls.
            mTextWidth = (int) Math.max(mTextWidth, mBranchScalePaint.measureText((minVal + i * degree) + "kg"));
        }

        if (data.length > 0 && data[0] != null && data[0].size() > 0) {
            // Leaves room for half of the last point's date text to the right of the last grid
            // line, then for the axis title plus 5dp.
            mPaddingRight = (int) (mBranchScalePaint.measureText((data[0]).get(data[0].size() - 1).dateIndex) / 2);
        }
        mPaddingRight += mBranchScalePaint.measureText("孕周") + dp2px(5);

        this.mUnitXNum = 5;
        float titleHeight = mBranchScalePaint.getTextSize();
        float tempHeight = mComputeHeight - mPaddingTop - mPaddingText - titleHeight;
        float tempWidth = mComputeWidth - mTextWidth - mPaddingText - mPaddingRight;
        this.mUnitXLength = tempWidth / (mUnitXNum - 1f);
        this.mUnitYLength = tempHeight / (mUnitYNum - 1f);

        mWeeks.clear();
        for (int i = 0; i < mUnitXNum; i++) {
            // Week labels are multiples of containNum, e.g. 0, 10, 20, 30, 40 for containNum 10.
            mWeeks.add(i * containNum);
        }

        mData.clear();
        mEstimateTop.clear();
        mEstimateBottom.clear();

        if (data[0] != null) {
            mData.addAll(data[0]);
        }

        if (data[1] != null) {
            mEstimateTop.addAll(data[1]);
        }

        if (data[2] != null) {
            mEstimateBottom.addAll(data[2]);
        }

        // compute gets the value range, plot height and top padding; the resulting y values are
        // used directly as screen coordinates in onDraw.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).compute(maxVal, minVal, tempHeight, mPaddingTop);
        }

        for (int i = 0; i < mEstimateTop.size(); i++) {
            mEstimateTop.get(i).compute(maxVal, minVal, tempHeight, mPaddingTop);
            mEstimateBottom.get(i).compute(maxVal, minVal, tempHeight, mPaddingTop);
        }

        onMeasureComplete();

        // A new animator runs mNum from 0 to mUnitXNum over 2000 ms, slowing toward the end.
        animLine = ValueAnimator.ofFloat(0, mUnitXNum * 1f);
        animLine.setDuration(2000);
        animLine.setInterpolator(new DecelerateInterpolator());
        animLine.addUpdateListener(this);
        animLine.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so it no longer calls invalidate on a detached view.
        if (animLine != null && animLine.isRunning()) {
            animLine.cancel();
        }
    }
}

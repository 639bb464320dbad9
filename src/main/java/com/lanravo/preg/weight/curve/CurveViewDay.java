/*
 * Lays out and hit-tests a horizontally scrolling curve on top of BaseCurveView, with one 32dp
 * column per day item. drawTransverse paints grid lines and date labels for the visible columns.
 * It also writes each visible item's x into the shared lists mDatas, mDataFetus, mDataTop and
 * mDataBottom, and parks every other item at x = -100000. computePoints turns those x values and
 * the items' y values into the point lists, so it gives current positions only after
 * drawTransverse has run for the same scroll state. onSingleTapUp matches taps against mPointData
 * and reports the mDatas entry that was hit.
 */
package com.lanravo.preg.weight.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanravo.preg.weight.BaseDrawView;

/***
 * 按日的曲线.
 */
public class CurveViewDay extends BaseCurveView {
    /**
     * Creates its own CurveScroller here rather than keeping mScroller as inherited; columns are
     * 32dp apart, and mIsOpenScale turns scaling off.
     */
    public CurveViewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpectHeight = dp2px(300);
        mExpectWidth = dp2px(80);
        mIsOpenScale = false;
        mScroller = new CurveScroller();
        mScroller.unitLengthX = dp2px(32);
        mScroller.showNumY = 4;
    }

    @Override
    public void drawTransverse(Canvas canvas) {
        // Every item is parked off-screen first, so only items placed in the loop below get a real
        // x and positions from an earlier scroll state do not survive.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).x = -100000;
        }

        for (int i = 0; i < mDataFetus.size(); i++) {
            mDataFetus.get(i).x = -100000;
        }
        for (int i = 0; i < mDataTop.size(); i++) {
            mDataTop.get(i).x = -100000;
        }
        for (int i = 0; i < mDataBottom.size(); i++) {
            mDataBottom.get(i).x = -100000;
        }
        canvas.save();
        canvas.translate(mScroller.canvasTranslateLengthX() + mTextWidth, 0);
        // Column i shows item i - indexX, so a negative indexX scrolls later items into view; with
        // indexX = -3, item 3 is at column 0 and item 5 is at x = 2 * 32dp = 64dp.
        for (int i = 0; i <= mScroller.showNumX; i++) {

            if ((i - mScroller.indexX) < mDatas.size()) {
                linePath.reset();
                linePath.moveTo(0, mPaddingTop);
                linePath.lineTo(0, (int) (mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize()));
                // dateIndex must parse as an integer; odd values get COLOR_LINE_H and a label,
                // even values get COLOR_LINE_V and no label, so every other column is labelled.
                if ((Integer.valueOf(mDatas.get(i - mScroller.indexX).dateIndex) % 2) != 0) {
                    mMainScalePaint.setColor(COLOR_LINE_H);
                } else {
                    mMainScalePaint.setColor(COLOR_LINE_V);
                }
                canvas.drawPath(linePath, mMainScalePaint);
                if ((Integer.valueOf(mDatas.get(i - mScroller.indexX).dateIndex) % 2) != 0) {
                    String dayStr = mDatas.get(i - mScroller.indexX).date;
                    linePath.reset();
                    // The label runs along a horizontal path as wide as the text, centred on the
                    // grid line and 2dp above mComputeHeight.
                    linePath.moveTo(-mBranchScalePaint.measureText(dayStr) / 2, mComputeHeight - dp2px(2));
                    linePath.lineTo(mBranchScalePaint.measureText(dayStr) / 2, mComputeHeight - dp2px(2));
                    canvas.drawTextOnPath(dayStr, linePath, 0, 0, mBranchScalePaint);
                }
                mDatas.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }
            if ((i - mScroller.indexX) < mDataFetus.size()) {
                mDataFetus.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }
            // mDataBottom is read at indices bounded only by mDataTop's size, so it must be at
            // least as long as mDataTop.
            if ((i - mScroller.indexX) < mDataTop.size()) {
                mDataTop.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
                mDataBottom.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }
            canvas.translate(mScroller.unitLengthX, 0);
        }
        canvas.restore();
    }


    /**
     * For each series the first point is the leftmost visible item; when indexX < 0, a tag -1
     * point one column further left carries the previous item's y. A trailing point one column
     * right of the last visible item carries the next item's y, so lines run off both edges. With
     * indexX = -3, showNumX = 10 and 20 items: the lead y comes from item 2 at x = -32dp, then
     * items 3 to 13, then the trail y from item 14 at x = 11 * 32dp.
     */
    @Override
    public void computePoints() {
        mPointData.clear();
        mPointDataFetus.clear();
        mPointTop.clear();
        mPointBottom.clear();
        if (mScroller.indexX < 0) {
            if (mDatas.get(-mScroller.indexX - 1).y < mComputeHeight) {
                mPointData.add(new BaseDrawView.Point(mDatas.get(-mScroller.indexX).x - mScroller.unitLengthX,
                        mDatas.get(-mScroller.indexX - 1).y, -1));
            }
            if (mDatas.get(-mScroller.indexX).y < mComputeHeight) {
                mPointData.add(new BaseDrawView.Point(mDatas.get(-mScroller.indexX).x,
                        mDatas.get(-mScroller.indexX).y, mDatas.get(-mScroller.indexX).tag));
            }
        } else {
            if (mDatas.get(0).y < mComputeHeight) {
                mPointData.add(new BaseDrawView.Point(mDatas.get(0).x, mDatas.get(0).y, mDatas.get(0).tag));
            }
        }
        // Only a y strictly greater than mComputeHeight is skipped here, while edge points need y
        // below it, so a y exactly at mComputeHeight survives only in this loop.
        for (int i = 1; (i <= mScroller.showNumX) && ((i - mScroller.indexX) < mDatas.size()); i++) {
            CurveViewPointBean chartViewPointBean = mDatas.get(i - mScroller.indexX);
            if (chartViewPointBean.y > mComputeHeight) {
                continue;
            }
            mPointData.add(new BaseDrawView.Point(chartViewPointBean.x, chartViewPointBean.y, chartViewPointBean.tag));
        }
        if (mScroller.showNumX - mScroller.indexX + 1 < mDatas.size()) {
            float startX = mDatas.get(mScroller.showNumX - mScroller.indexX).x + mScroller.unitLengthX;
            float startY = mDatas.get(mScroller.showNumX - mScroller.indexX + 1).y;
            if (startY < mComputeHeight) {
                mPointData.add(new BaseDrawView.Point(startX, startY, mDatas.get(mScroller.showNumX - mScroller.indexX).tag));
            }
        }

        // Fetus points are built only when isEffect is set; if the fetus list does not reach the
        // first visible column, the else branch uses item 0 instead.
        if (isEffect) {
            if (mScroller.indexX < 0 && mDataFetus.size() > -mScroller.indexX) {
                if (mDataFetus.get(-mScroller.indexX - 1).y < mComputeHeight) {
                    mPointDataFetus.add(new BaseDrawView.Point(mDataFetus.get(-mScroller.indexX).x - mScroller.unitLengthX,
                            mDataFetus.get(-mScroller.indexX - 1).y, -1));
                }
                if (mDataFetus.get(-mScroller.indexX).y < mComputeHeight) {
                    mPointDataFetus.add(new BaseDrawView.Point(mDataFetus.get(-mScroller.indexX).x,
                            mDataFetus.get(-mScroller.indexX).y, mDataFetus.get(-mScroller.indexX).tag));
                }
            } else {
                if (mDataFetus.size() > 0) {
                    if (mDataFetus.get(0).y < mComputeHeight) {
                        mPointDataFetus.add(new BaseDrawView.Point(mDataFetus.get(0).x, mDataFetus.get(0).y, mDataFetus.get(0).tag));
                    }
                }
            }
            for (int i = 1; (i <= mScroller.showNumX) && (i - mScroller.indexX) < mDataFetus.size(); i++) {
                CurveViewPointBean chartViewPointBean = mDataFetus.get(i - mScroller.indexX);
                if (chartViewPointBean.y > mComputeHeight) {
                    continue;
                }
                mPointDataFetus.add(new BaseDrawView.Point(chartViewPointBean.x, chartViewPointBean.y, chartViewPointBean.tag));
            }
            if (mScroller.showNumX - mScroller.indexX + 1 < mDataFetus.size()) {
                float startX = mDataFetus.get(mScroller.showNumX - mScroller.indexX).x + mScroller.unitLengthX;
                float startY = mDataFetus.get(mScroller.showNumX - mScroller.indexX + 1).y;
                if (startY < mComputeHeight) {
                    mPointDataFetus.add(new BaseDrawView.Point(startX, startY, mDataFetus.get(mScroller.showNumX - mScroller.indexX).tag));
                }
            }
        }
        if (mScroller.indexX < 0) {
            if (-mScroller.indexX < mDataTop.size()) {
                if (mDataTop.get(-mScroller.indexX - 1).y < mComputeHeight) {
                    mPointTop.add(new BaseDrawView.Point(mDataTop.get(-mScroller.indexX).x - mScroller.unitLengthX, mDataTop.get(-mScroller.indexX - 1).y));
                }
                if (mDataTop.get(-mScroller.indexX).y < mComputeHeight) {
                    mPointTop.add(new BaseDrawView.Point(mDataTop.get(-mScroller.indexX).x, mDataTop.get(-mScroller.indexX).y));
                }
                if (mDataBottom.get(-mScroller.indexX - 1).y < mComputeHeight) {
                    mPointBottom.add(new BaseDrawView.Point(mDataBottom.get(-mScroller.indexX).x - mScroller.unitLengthX, mDataBottom.get(-mScroller.indexX - 1).y));
                }
                if (mDataBottom.get(-mScroller.indexX).y < mComputeHeight) {
                    mPointBottom.add(new BaseDrawView.Point(mDataBottom.get(-mScroller.indexX).x, mDataBottom.get(-mScroller.indexX).y));
                }
            }
        } else {
            if (mDataTop.get(0).y < mComputeHeight) {
                mPointTop.add(new BaseDrawView.Point(mDataTop.get(0).x, mDataTop.get(0).y));
            }
            if (mDataBottom.get(0).y < mComputeHeight) {
                mPointBottom.add(new BaseDrawView.Point(mDataBottom.get(0).x, mDataBottom.get(0).y));
            }
        }
        for (int i = 1; (i <= mScroller.showNumX) && ((i - mScroller.indexX) < mDataTop.size()); i++) {
            CurveViewPointBean chartViewPointBeanT = mDataTop.get(i - mScroller.indexX);
            if (chartViewPointBeanT.y < mComputeHeight) {
                mPointTop.add(new BaseDrawView.Point(chartViewPointBeanT.x, chartViewPointBeanT.y));
            }
            CurveViewPointBean chartViewPointBeanB = mDataBottom.get(i - mScroller.indexX);
            if (chartViewPointBeanB.y < mComputeHeight) {
                mPointBottom.add(new BaseDrawView.Point(chartViewPointBeanB.x, chartViewPointBeanB.y));
            }
        }
        if (mScroller.showNumX - mScroller.indexX + 1 < mDataTop.size()) {
            float startX = mDataTop.get(mScroller.showNumX - mScroller.indexX).x + mScroller.unitLengthX;
            float startY = mDataTop.get(mScroller.showNumX - mScroller.indexX + 1).y;
            if (startY < mComputeHeight) {
                mPointTop.add(new BaseDrawView.Point(startX, startY));
            }
            startX = mDataBottom.get(mScroller.showNumX - mScroller.indexX).x + mScroller.unitLengthX;
            startY = mDataBottom.get(mScroller.showNumX - mScroller.indexX + 1).y;
            if (startY < mComputeHeight) {
                mPointBottom.add(new BaseDrawView.Point(startX, startY));
            }
        }
    }

    @Override
    public void setPointClickListener(BaseCurveView.PointClickListener listener) {
        mPointClickListener = listener;
    }

    /**
     * A hit is any computed point within 10dp of the tap on both axes. The mDatas entry is then
     * found by exact x and y equality plus tag 0; exact equality works because the points were
     * copied from those fields. Edge points never match, because their x lies one column outside
     * every stored x. Returns false whether or not a point was hit.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float upX = e.getX();
        float upY = e.getY();
        int delt = dp2px(10);
        for (int i = 0; i < mPointData.size(); i++) {
            BaseDrawView.Point pointData = mPointData.get(i);
            // Adds back the canvas translation that drawTransverse used; y needs none because only
            // x was translated.
            float x = pointData.x + (mScroller.canvasTranslateLengthX() + mTextWidth);
            float y = pointData.y;

            float deltX = Math.abs(upX - x);
            float deltY = Math.abs(upY - y);

            if (deltY <= delt && deltX <= delt) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (pointData.x == mDatas.get(j).x && pointData.y == mDatas.get(j).y && mDatas.get(j).tag == 0) {
                        if (mPointClickListener != null) {
                            // getRawX() - getX() is the view's screen offset, so the listener
                            // receives the point's screen position.
                            mPointClickListener.pointClick(j, mDatas.get(j).weight, (int) (e.getRawX() - upX + x), (int) (e.getRawY() - upY + y));
                        }
                        mClickPoint = pointData;
                        invalidate();
                        // Stops only the mDatas search; the outer loop goes on, so two points
                        // within 10dp can each fire the listener.
                        break;
                    }
                }
            }
        }
        return false;
    }
}

/*
 * Draws a horizontally scrolling curve with 18dp columns labelled by week. drawTransverse draws a
 * grid line in every visible column, colours it by dateIndex modulo 7 and labels week starts. It
 * stores each visible item's x in mDatas, mDataFetus, mDataTop and mDataBottom after parking every
 * item at x = -100000. computePoints builds mPointData, mPointDataFetus, mPointTop and
 * mPointBottom from those x values, plus one point past each edge of the window. onSingleTapUp
 * maps a tap near a point in mPointData back to its mDatas index for mPointClickListener.
 */
package com.lanravo.preg.weight.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanravo.preg.weight.BaseDrawView;

/***
 * 按周的曲线.
 */
public class CurveViewWeek extends BaseCurveView {
    /**
     * Keeps the inherited mScroller and only adjusts it: 18dp per column, showNumY 4, outMinUnitX
     * 10.
     */
    public CurveViewWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller.unitLengthX = dp2px(18);
        mScroller.showNumY = 4;
        mScroller.outMinUnitX = 10;
    }

    @Override
    public void drawTransverse(Canvas canvas) {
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
        // Column i shows item i - indexX; with indexX = -7, item 7 is at column 0 and item 14 sits
        // at x = 7 * 18dp = 126dp.
        for (int i = 0; i <= mScroller.showNumX; i++) {
            // Every column from 0 to showNumX must map to an existing mDatas item, because
            // dateIndex is read here before any size check; a dateIndex divisible by 7 selects
            // COLOR_LINE_H.
            int isWeek = Integer.valueOf(mDatas.get(i - mScroller.indexX).dateIndex) % 7;
            linePath.reset();
            linePath.moveTo(0, mPaddingTop);
            linePath.lineTo(0, (int) (mComputeHeight - mPaddingText - mBranchScalePaint.getTextSize()));
            mMainScalePaint.setColor(isWeek == 0 ? COLOR_LINE_H : COLOR_LINE_V);
            canvas.drawPath(linePath, mMainScalePaint);
            if ((i - mScroller.indexX) < mDatas.size()) {
                String dayStr = "";
                // Multiples of 7 are labelled with the week number, e.g. dateIndex 21 gives 21 / 7
                // = 3 and "3周"; dateIndex 1 gets "0周"; all other values stay empty and draw no
                // text.
                if (isWeek == 0) {
                    int weekInt = (Integer.valueOf(mDatas.get(i - mScroller.indexX).dateIndex) / 7);
                    dayStr = String.valueOf(weekInt) + "周";
                } else if (Integer.valueOf(mDatas.get(i - mScroller.indexX).dateIndex) == 1) {
                    dayStr = "0周";
                }
                if (dayStr.length() > 0) {
                    linePath.reset();
                    // The label is centred on the grid line by a path running from minus to plus
                    // half its measured width, 2dp above mComputeHeight.
                    linePath.moveTo(-mBranchScalePaint.measureText(dayStr) / 2, mComputeHeight - dp2px(2));
                    linePath.lineTo(mBranchScalePaint.measureText(dayStr) / 2, mComputeHeight - dp2px(2));
                    canvas.drawTextOnPath(dayStr, linePath, 0, 0, mBranchScalePaint);
                }
                mDatas.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }

            if ((i - mScroller.indexX) < mDataFetus.size()) {
                mDataFetus.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }

            // Bottom entries share the top list's bound, so mDataBottom must be at least as long
            // as mDataTop.
            if ((i - mScroller.indexX) < mDataTop.size()) {
                mDataTop.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
                mDataBottom.get(i - mScroller.indexX).x = i * mScroller.unitLengthX;
            }

            // After this per-column shift each grid line is drawn at local x = 0, while stored x
            // values stay i * unitLengthX from the translated origin, the frame that onSingleTapUp
            // converts back from.
            canvas.translate(mScroller.unitLengthX, 0);
        }

        canvas.restore();
    }


    /**
     * Needs the x values that drawTransverse just wrote. Each series gets its leftmost visible
     * item, preceded when indexX < 0 by a tag -1 point one column to its left that uses the
     * previous item's y. Columns 1 to showNumX follow, then, if the item after the last visible
     * one exists, a point one column right that carries its y. Points whose y lies beyond
     * mComputeHeight are dropped.
     */
    @Override
    public void computePoints() {
        mPointData.clear();
        mPointDataFetus.clear();
        mPointTop.clear();
        mPointBottom.clear();
        // With indexX = -7 the lead point takes item 6's y at x = 0 - 18dp = -18dp, one column
        // left of item 7.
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
        for (int i = 1; (i <= mScroller.showNumX) && ((i - mScroller.indexX) < mDatas.size()); i++) {
            CurveViewPointBean chartViewPointBean = mDatas.get(i - mScroller.indexX);
            if (chartViewPointBean.y > mComputeHeight) {
                continue;
            }
            mPointData.add(new BaseDrawView.Point(chartViewPointBean.x, chartViewPointBean.y, chartViewPointBean.tag));
        }
        // With showNumX = 10 and indexX = -7 this tests 18 < size; item 18 gives the y, while x is
        // item 17's x + 18dp because item 18 was left at -100000.
        if (mScroller.showNumX - mScroller.indexX + 1 < mDatas.size()) {
            float startX = mDatas.get(mScroller.showNumX - mScroller.indexX).x + mScroller.unitLengthX;
            float startY = mDatas.get(mScroller.showNumX - mScroller.indexX + 1).y;
            if (startY < mComputeHeight) {
                mPointData.add(new BaseDrawView.Point(startX, startY, mDatas.get(mScroller.showNumX - mScroller.indexX).tag));
            }
        }
        if (isEffect) {
            // The extra size check keeps index -indexX in range; otherwise the else branch falls
            // back to item 0 when the list is non-empty.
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
        // Band points carry no tag, and the leading pair is added only when the top list reaches
        // the first visible column.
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

    /**
     * Shifts each computed point by the drawing offset and checks whether it lies inside a 10dp
     * square around the tap, then looks up the mDatas entry with identical x, y and tag 0; edge
     * points cannot match. The listener gets index j, the weight string and the point's screen
     * position, then mClickPoint is set and the view is redrawn. Returns false in every case.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float upX = e.getX();
        float upY = e.getY();
        int delt = dp2px(10);
        for (int i = 0; i < mPointData.size(); i++) {
            BaseDrawView.Point pointData = mPointData.get(i);
            float x = pointData.x + (mScroller.canvasTranslateLengthX() + mTextWidth);
            float y = pointData.y;

            float deltX = Math.abs(upX - x);
            float deltY = Math.abs(upY - y);

            if (deltY <= delt && deltX <= delt) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (pointData.x == mDatas.get(j).x && pointData.y == mDatas.get(j).y && mDatas.get(j).tag == 0) {
                        if (mPointClickListener != null) {
                            // e.getRawY() - upY is the view's vertical screen offset, which is
                            // added to the point's view y.
                            mPointClickListener.pointClick(j, mDatas.get(j).weight, (int) (e.getRawX() - upX + x), (int) (e.getRawY() - upY + y));
                        }
                        mClickPoint = pointData;
                        invalidate();
                        // Ends the mDatas lookup only; later points in mPointData are still
                        // tested.
                        break;
                    }
                }
            }
        }
        return false;
    }

}

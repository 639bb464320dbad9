/*
 * Scroll state and geometry for the curve's x axis. `deltaLengthX` holds the pixel offset, which
 * is negative when scrolled left and kept between `maxLengthX` and 0. `computeAttributesByUnit`
 * needs `minValueX`, `maxValueX` and `unitLengthX` set first. `computFlingLength` runs once on
 * release, and then each animator frame calls `computUpdateX`.
 */
package com.lanravo.preg.weight.curve;

import android.view.VelocityTracker;

import com.lanravo.preg.weight.MathUtil;

public class CurveScroller {
    public int minValueX = 10;// X轴最小数组下标
    public int maxValueX = 200;// X轴最大数组下标
    public int showNumY = 3;// 最大显示 3 高重量范围(4条线)
    public int showNumX = 3;// 可显示的X轴点数
    public int totalNumX = 30;// minValueX 到 maxValueX 之间的单位数
    public int scaleNumX = 10;// X轴点之间间隔的天数
    public float unitLengthY = 0;// 相邻两个重量单位间的高度
    public float unitLengthX = 0;// 相邻两个X点之间的真实间距，用于联动
    /**
     * Margin in x-value units. Divided by `scaleNumX` it gives 0.5 of a step, used at the left
     * edge.
     */
    public int outMinUnitX = 5;// 多余的部分宽度
    public float maxLengthX = 0;// 体重曲线的最大移动距离(负数)
    public int lastX = 0;// 手指触摸屏幕时捕获手指的位置, 用于计算手指在平移曲线时的平移距离
    public int indexX = 0;// 当前第一个显示的点的数组下表
    public float deltaLengthX = 0;// 当前平移的距离
    public float flingLengthX = 0;// 手指滑动释放的惯性滚动距离
    public float flingTime = 0;// 惯性滚动动画的时长
    public float a = 8;// 惯性移动减速度
    public float Vx = 0;// X轴的速度
    private float mTempLengthX = 0;

    public void computeAttributesByUnit(int measureW, int measureH) {
        // Step count between min and max. For example, 10 and 200 give 19.
        totalNumX = (maxValueX - minValueX + 1 - 1) / scaleNumX;
        unitLengthY = (int) (measureH * 1.0f / ((showNumY + 1 - 1) * 1.0f));
        // 可显示的点数
        showNumX = (int) ((measureW) * 1.0f / (unitLengthX * 1.0f)
                - ((outMinUnitX * 2.0 * 1.0 / scaleNumX) * 1.0) + 1.0);
        // 最大移动距离
        maxLengthX = (totalNumX * unitLengthX - (showNumX - 1) * unitLengthX) * -1;
        maxLengthX = Math.min(0, maxLengthX);
    }

    public void computeCurrentIndex() {
        int currentx = (int) (deltaLengthX / unitLengthX);
        // Whole steps scrolled, clamped to the range from −(`totalNumX`−`showNumX`) to 0. For
        // example, an offset of −200 at 64px gives −3.
        indexX = Math.min(0, Math.max(currentx, -(totalNumX - showNumX)));
    }

    public float getCurrentValueX(int pointerLocation, int digitNum) {
        float height = (maxValueX - minValueX) * ((deltaLengthX + pointerLocation) / (totalNumX * unitLengthX))
                + minValueX;
        return MathUtil.getDecimal(height - (maxValueX - minValueX) * 1.0f / totalNumX / scaleNumX * outMinUnitX,
                digitNum);
    }

    public float canvasTranslateLengthX() {
        // Whole steps are taken out and half a step of margin is added. For example, an offset of
        // −200, index −3 and 64px give −200 + 192 + 32 = 24.
        return deltaLengthX - indexX * unitLengthX + unitLengthX * outMinUnitX / scaleNumX;
    }

    public void computFlingLength(VelocityTracker vt) {
        Vx = vt.getXVelocity();
        float timeX = Math.abs(Vx / a);

        // The distance keeps the velocity's sign and is scaled by 360. For example, Vx of −2 px/ms
        // with a of 8 gives −90px over 250ms.
        flingLengthX = Vx * Math.abs(Vx) / (2.0f * a);
        flingLengthX *= 360.0f;
        mTempLengthX = deltaLengthX;

        flingTime = Math.max(0, timeX) * 1000;
        // The provisional target; the branches below shrink `flingLengthX` so that the start plus
        // the fling stays within `maxLengthX` to 0.
        deltaLengthX = mTempLengthX + flingLengthX;
        //判断是否超界，纠正flingLengthX（实际应该执行的动画距离  0-->flingLengthX）
        if (Vx < 0) { //向左滑
            if (mTempLengthX < maxLengthX) { //刚滑动就没法继续滑了
                flingLengthX = maxLengthX - mTempLengthX;
            } else if (mTempLengthX >= maxLengthX && deltaLengthX < maxLengthX) { //滑动后超界了
                flingLengthX = maxLengthX - mTempLengthX;
            } else if (mTempLengthX > 0) { //本次方向不对
                flingLengthX = -mTempLengthX;
            }
        } else { //向右滑
            if (mTempLengthX > 0) { //刚滑动就没法继续滑了
                flingLengthX = -mTempLengthX;
            } else if (mTempLengthX <= 0 && deltaLengthX > 0) { //滑动后超界了
                flingLengthX = -mTempLengthX;
            } else if (mTempLengthX < maxLengthX) { //本次方向不对
                flingLengthX = maxLengthX - mTempLengthX;
            }
        }
    }

    public void computUpdateX(float animated) {
        // Each frame restarts from the saved start position. As `animated` falls from
        // `flingLengthX` to 0, the offset moves from the start to the start plus the fling.
        deltaLengthX = mTempLengthX;
        //v < 0:向左滑（-）
        //deltalX > 0:当前已向右位移
        //deltalX < 0:当前已向左位移
        if (Vx < 0) { //说明要向左滑了
            if (mTempLengthX > maxLengthX) {
                deltaLengthX += flingLengthX - animated;
            } else if (mTempLengthX > maxLengthX && deltaLengthX < maxLengthX) {
                deltaLengthX += flingLengthX - animated;
            } else {
                deltaLengthX += flingLengthX - animated;
            }
        } else { //说明要向右滑了
            if (mTempLengthX > 0) {
                deltaLengthX += flingLengthX - animated;
            } else if (mTempLengthX < 0 && deltaLengthX > 0) {
                deltaLengthX += flingLengthX - animated;
            } else {
                deltaLengthX += flingLengthX - animated;
            }
        }
    }
}

/*
 * Holds ruler geometry and scroll state for both axes, and converts between scroll length and
 * scale value. computeAttributes must run first with the measured size: it derives the unit count,
 * unit length and scroll limit, and on its first call places currentValueY under the pointer.
 * While dragging, the caller changes deltaLength directly. On release, computFlingLength sets a
 * clamped fling length and a duration, and the caller animates a value from flingLength to 0 into
 * computUpdateX/computUpdateY. computeCurrentIndex and canvasTranslateLength then split the scroll
 * into a whole-unit index and a sub-unit canvas offset for drawing.
 */
package com.lanravo.preg.weight.ruler;

import android.view.VelocityTracker;

import com.lanravo.preg.weight.MathUtil;

/**
 * 直尺辅助类
 * 
 */
public class Ruler {
  /**
   * y方向最小值
   */
  public int minValueY = 0; // y方向最小值
  /**
   * x方向最小值
   */
  public int minValueX = 0; 
  /**
   * y方向最大值
   */
  public int maxValueY = 0; // y方向最大值
  /**
   * x方向最大值
   */
  public int maxValueX = 0; 
  /**
   * y方向当前值
   */
  public float currentValueY = 0; // y方向当前值
  /**
   * x方向当前值
   */
  public float currentValueX = 0; 
  /**
   * y方向显示空间能显示的刻度个数
   */
  public int showNumY = 3; // y方向显示空间能显示的刻度个数
  /**
   * x方向显示空间能显示的刻度个数
   */
  public int showNumX = 3; 
  /**
   * y方向总刻度个数
   */
  public int totalNumY = 30; // y方向总刻度个数
  /**
   * x方向总刻度个数
   */
  public int totalNumX = 30;
  /**
   * y方向的次刻度分割数
   */
  public int scaleNumY = 10; // y方向的次刻度分割数
  /**
   * x方向的次刻度分割数
   */
  public int scaleNumX = 10;
  /**
   * y方向每个刻度的单位长度
   */
  public float unitLengthY = 0.0f; // y方向每个刻度的单位长度
  /**
   * x方向每个刻度的单位长度
   */
  public float unitLengthX = 0.0f;
  /**
   * 顶部和底部多余的最小刻度个数
   */
  public int outMinUnitY = 4; // 顶部和底部多余的最小刻度个数
  /**
   * 左侧和右侧多余的最小刻度个数
   */
  public int outMinUnitX = 0;
  /**
   * x方向移动的最大长度
   */
  public int maxLengthX = 0;
  /**
   * y方向移动的最大长度
   */
  public int maxLengthY = 0;
  /**
   * 上一次touch时的坐标
   */
  public int lastX = 0;
  /**
   * 上一次touch时的坐标
   */
  public int lastY = 0; 
  /**
   * y方向最顶部的刻度索引
   */
  public int indexY = 0; // y方向最顶部的刻度索引
  /**
   * x方向最左侧的刻度索引
   */
  public int indexX = 0; 
  /**
   * y方向滑动了多少长度
   */
  public float deltaLengthY = 0f; // y方向滑动了多少长度
  /**
   * x方向滑动了多少长度
   */
  public float deltaLengthX = 0f;
  /**
   * y方向的惯性滑动长度
   */
  public float flingLengthY = 0f; // y方向的惯性滑动长度
  /**
   * x方向的惯性滑动长度
   */
  public float flingLengthX = 0f;
  /**
   * 惯性滑动时间
   */
  public float flingTime = 0; // 惯性滑动时间
  /**
   * 滑动时的减速度
   */
  public float a = 8.0f; // 滑动时的减速度

  public float Vx = 0f; // 手指抬起时的移动速度
  public float Vy = 0f; // 手指抬起时的移动速度

  /**
   * 记录一开始的移动距离
   */
  private float mTempLengthY = 0f; // 记录一开始的移动距离
  /**
   * Start lengths captured by computFlingLength; the update methods rebuild deltaLength from these
   * on every frame instead of accumulating.
   */
  private float mTempLengthX = 0f;

  /**
   * 是否是第一次绘图
   */
  private boolean isFirst = true;

  /**
   * 计算各属性
   */
  public void computeAttributes(int measureW, int measureH) {
    // Integer division of (max - min) by scaleNum; for example, 210 and 110 with 10 subdivisions
    // give 10 units.
    totalNumY = ((maxValueY - minValueY + 1) - 1) / scaleNumY;
    totalNumX = ((maxValueX - minValueX + 1) - 1) / scaleNumX;
    // The height fits showNumY - 1 full units plus outMinUnitY minor divisions at each end; for
    // example, height 240 with showNumY 3, outMinUnitY 2 and scaleNumY 10 gives 240 / 2.4 = 100.
    unitLengthY = measureH * 1.0f
        / ((showNumY - 1) * 1.0f + outMinUnitY * 2 * 1.0f / scaleNumY * 1.0f);
    unitLengthX = measureW * 1.0f
        / ((showNumX - 1) * 1.0f + outMinUnitX * 2 * 1.0f / scaleNumX * 1.0f);
    // The scroll limit is the total length minus the visible span: 10 * 100 - 2 * 100 = 800.
    maxLengthY = (int) (totalNumY * unitLengthY - (showNumY - 1) * unitLengthY);
    maxLengthX = (int) (totalNumX * unitLengthX - (showNumX - 1) * unitLengthX);
    if (isFirst) {
      isFirst = false;
      // Runs after the unit values are set because setCurrentValueY needs them; later calls leave
      // the current scroll unchanged.
      setCurrentValueY(currentValueY, measureH / 2);
    }
  }

  /**
   * 计算当前最顶部刻度
   * 
   */
  public void computeCurrentIndex() {
	// x方向
    int idx = (int) (deltaLengthX / unitLengthX);
    // Clamped so that showNumX units still fit after the index, and never below 0.
    indexX = Math.max(0, Math.min(idx, totalNumX - showNumX));
    // y方向
    int idy = (int) (deltaLengthY / unitLengthY);
    // For example, deltaLengthY 400 with unit 100 gives 4, within the limit of 10 - 3 = 7.
    indexY = Math.max(0, Math.min(idy, totalNumY - showNumY));
    
  }

  /**
   * 获取坐标点对应的值(y方向)
   */
  public float getCurrentValueY(int pointerLocation, int digitNum) {
    // Maps the pointer's position along the whole scale, as a fraction of totalNumY units, onto
    // the value range; the next step removes the offset of the outMinUnitY leading ticks.
    float extNum = ((deltaLengthY + pointerLocation) / (totalNumY * unitLengthY))
        * (maxValueY - minValueY) + minValueY;
    // These divisions are integer ones: range 100, 10 units and 10 subdivisions give 1 per minor
    // tick, so 2 ticks subtract 2. With deltaLengthY 400, pointer 120 and unit 100: (520 / 1000) *
    // 100 + 110 = 162, minus 2 gives 160.
    extNum = extNum - (maxValueY - minValueY) / totalNumY / scaleNumY
        * outMinUnitY;
    return MathUtil.getDecimal(extNum, digitNum);
  }

  /**
   * 设置当前针状指针的值(y方向)
   */
  public void setCurrentValueY(float value, int pointLocation) {
    // Inverse of getCurrentValueY: value 160 gives 160 + 2 - 110 = 52, then 52 / 100 * 1000 - 120
    // = 400, so a pointer at 120 reads 160.
    float deltaNum = value + (maxValueY - minValueY) / totalNumY / scaleNumY
        * outMinUnitY - minValueY;
    deltaLengthY = deltaNum / (maxValueY - minValueY)
        * (totalNumY * unitLengthY) - pointLocation;
  }
  
  /**
   * 获取坐标点对应的值(X方向)
   */
  public float getCurrentValueX(int pointerLocation, int digitNum) {
    float extNum = ((deltaLengthX + pointerLocation) / (totalNumX * unitLengthX))
        * (maxValueX - minValueX) + minValueX;
    // Unlike the Y version, this offset uses float division.
    extNum = extNum - ((maxValueX - minValueX) * 1.0f) / totalNumX / scaleNumX
        * outMinUnitX;
    return MathUtil.getDecimal(extNum, digitNum);
  }

  /**
   * 画布所要移动的距离(y方向)
   */
  public float canvasTranslateLengthY() {
    // Sub-unit remainder of the scroll, for example 430 - 4 * 100 = 30; it can exceed one unit
    // when the index is clamped.
    return deltaLengthY - indexY * unitLengthY;
  }
  /**
   * 画布所要移动的距离(X方向)
   */
  public float canvasTranslateLengthX() {
    return deltaLengthX - indexX * unitLengthX;
  }

  /**
   * 计算所需滑动的距离
   */
  public void computFlingLength(VelocityTracker vt) {
    // 计算y方向
    Vy = vt.getYVelocity();
    // With velocity in pixels per millisecond, as RulerView supplies it, this is the time for
    // deceleration a to bring the motion to rest.
    float timeY = Math.abs(Vy / a);
    // v * |v| / (2a) keeps the velocity's sign and is then scaled by 120; for example, Vy 2 gives
    // 4 / 16 * 120 = 30, with time 0.25 becoming 250 below.
    flingLengthY = Vy * Math.abs(Vy) / (a * 2);
    flingLengthY = flingLengthY * 120; 
    mTempLengthY = deltaLengthY;
    // 计算x方向
    Vx = vt.getXVelocity();
    float timeX = Math.abs(Vx / a);
    flingLengthX = Vx * Math.abs(Vx) / (a * 2);
    flingLengthX = flingLengthX * 120; 
    mTempLengthX = deltaLengthX;
    // 用时间最大的
    flingTime = Math.max(timeY,timeX) * 1000;
    // Tentative end positions, used only by the checks below; the update methods reset deltaLength
    // from the saved start.
    deltaLengthY = mTempLengthY + flingLengthY;
    deltaLengthX = mTempLengthX + flingLengthX;
    
    
    // 不满足滚动条件
    if(Vy > 0){
    	if(mTempLengthY > maxLengthY){
        	flingLengthY = -(mTempLengthY - maxLengthY);
        }
        else if(mTempLengthY < maxLengthY && deltaLengthY > maxLengthY){
        	flingLengthY = maxLengthY - mTempLengthY;
        }
    	else if(mTempLengthY < 0){
    		flingLengthY = -mTempLengthY;
    	}
    }
    else{
    	if(mTempLengthY < 0){
    		flingLengthY = -mTempLengthY;
    	}
    	else if(mTempLengthY > 0 && deltaLengthY < 0){
    		flingLengthY = -mTempLengthY;
    	}
    	else if(mTempLengthY > maxLengthY){
    		flingLengthY = -(mTempLengthY - maxLengthY);
    	}
    }
    // 不满足滚动条件
    if(Vx > 0){
    	if(mTempLengthX > maxLengthX){
        	flingLengthX = -(mTempLengthX - maxLengthX);
        }
        else if(mTempLengthX < maxLengthX && deltaLengthX > maxLengthX){
        	flingLengthX = maxLengthX - mTempLengthX;
        }
    	else if(mTempLengthX < 0){
    		flingLengthX = -mTempLengthX;
    	}
    }
    else{
    	if(mTempLengthX < 0){
    		flingLengthX = -mTempLengthX;
    	}
    	else if(mTempLengthX > 0 && deltaLengthX < 0){
    		flingLengthX = -mTempLengthX;
    	}
    	else if(mTempLengthX > maxLengthX){
    		flingLengthX = -(mTempLengthX - maxLengthX);
    	}
    }
  }

  /**
   * 计算惯性滑动时的更新值
   */
  public void computUpdateY(float value) {
	  // Each frame starts again from the fling start, and every branch adds flingLengthY - value;
	  // this moves the scroll from the start to start + flingLengthY as the animated value falls
	  // from flingLengthY to 0.
	  deltaLengthY = mTempLengthY;
	  if(Vy > 0){
		  if(mTempLengthY > maxLengthY){
			  deltaLengthY += flingLengthY - value;
		  }
		  else if(mTempLengthY < maxLengthY && deltaLengthY > maxLengthY){
			  deltaLengthY += flingLengthY - value;
		  }
		  else{
			  deltaLengthY += flingLengthY - value;
		  }
	  }
	  else{
		  if(mTempLengthY < 0){
			  deltaLengthY += flingLengthY - value;
		  }else if(mTempLengthY > 0 && deltaLengthY < 0){
			  deltaLengthY += flingLengthY - value;
		  }else{
			  deltaLengthY += flingLengthY - value;
		  }
	  }
  }

  public void computUpdateX(float value) {
	  // X counterpart, with the same arithmetic in each branch.
	  deltaLengthX = mTempLengthX;
	  if(Vx > 0){
		  if(mTempLengthX > maxLengthX){
			  deltaLengthX += flingLengthX - value;
		  }
		  else if(mTempLengthX < maxLengthX && deltaLengthX > maxLengthX){
			  deltaLengthX += flingLengthX - value;
		  }
		  else{
			  deltaLengthX += flingLengthX - value;
		  }
	  }
	  else{
		  if(mTempLengthX < 0){
			  deltaLengthX += flingLengthX - value;
		  }else if(mTempLengthX > 0 && deltaLengthX < 0){
			  deltaLengthX += flingLengthX - value;
		  }else{
			  deltaLengthX += flingLengthX - value;
		  }
	  }
  }
}

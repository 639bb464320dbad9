/*
 * Holds a dial's geometry and rotation: the visible arc is the top of a circle fitted to the view,
 * and deltaAngle, the scale's rotation in degrees, maps linearly to a value. computeAttributes
 * must run after the range and tick counts are set. computeLastAngle plans a fling, and
 * computUpdate then steps it.
 */
package com.lanravo.preg.weight.plate;

import com.lanravo.preg.weight.MathUtil;

public class Rotater
{
	public int minValue = 0;

	public int maxValue = 0;

	public float currentValue = 0;

	public int showNum = 10;

	public int totalNum = 100;

	public float minAngle = 0;

	public float maxAngle = 0;

	public float unitAngle = 0;

	public int scaleNum = 5;

	public float angle = 0;

	public int centerX = 0;

	public int centerY = 0;

	public float excircleRadius = 0;

	public float incircleRadius = 0;

	public float deltaRadius = 0;

	public int halfWidth = 0;

	public int deltaHeight = 0;

	public int outMinUnit = 0;

	public float deltaAngle = 0;

	public int index = 0;

	public int lastX = 0;

	public int lastY = 0;

	public int downX = 0;

	public int downY = 0;

	public long downTime = 0;

	public float flingAngle = 0;

	public long flingTime = 0;

	// 甩动时的角减速度
	public float a = 720;

	// 甩动时的角速度
	public float v = 0;
	
	private float mTempAngle=0;
	public void computeAttributes(int measureW, int measureH)
	{
		totalNum = maxValue - minValue + 1 - 1;

		int w1 = measureW / 2;
		int h1 = measureH - deltaHeight;

		// Radius of the circle through the top centre and both bottom corners of the h1-high area:
		// w1 300 and h1 100 give 500.
		excircleRadius = (float) ((Math.pow(w1, 2) + Math.pow(h1, 2)) / (h1 * 2));
		incircleRadius = excircleRadius - deltaRadius;

		double cosNum = (excircleRadius - measureH) / excircleRadius;

		double radianCosNum=Math.acos(cosNum);
		// Half of the arc visible down to the bottom edge: a height of 100 gives cos 0.8, about
		// 36.87 degrees.
		angle = (float) (180.0 / Math.PI * radianCosNum);

		// The full arc of 2*angle holds showNum-1 units plus outMinUnit minor ticks at each end:
		// showNum 10 and outMinUnit 0 give about 8.19 degrees per unit.
		unitAngle = angle * 2 / (showNum -1 + outMinUnit * 2 / (float) scaleNum*1);

		maxAngle = totalNum * unitAngle - (showNum - 1) * unitAngle;

		halfWidth = w1;
		centerX = halfWidth;

		centerY = (int) excircleRadius;
		// Re-derives deltaAngle for the new geometry; a value of zero is not reapplied.
		if(currentValue>0)
		{
			setCurrentValue(currentValue);
		}

	}

	public float getCurrentValue(int digitNum)
	{
		// Adding angle measures the value at the centre pointer: with a range of 0..100 and
		// deltaAngle 0, the numbers above give 100*36.87/819, about 4.5.
		float currentValue = (float) (maxValue - minValue) * (deltaAngle + angle)/ (totalNum * unitAngle) + minValue;
		
		
		return MathUtil.getDecimal(currentValue-((float)maxValue*1.0f-(float)minValue*1.0f)/(float)totalNum/(float)scaleNum*outMinUnit,digitNum);
	}

	public void setCurrentValue(float currentValue)
	{
		this.currentValue = currentValue;
		
		// Inverse of getCurrentValue before rounding.
		deltaAngle = (((float)maxValue*1.0f-(float)minValue*1.0f)/(float)totalNum/(float)scaleNum*outMinUnit+currentValue - minValue)/ (maxValue - minValue)
				* (totalNum * unitAngle) - angle ;
			
	}

	public float rotateDeltaAngle(int currentX, int currentY)
	{
		float lastAngle =0f;
		double atanLast=0.0;
  
		
			 // Angles come from atan around (halfWidth, excircleRadius); a point above and to the
			 // left of that centre gives a positive angle.
			 atanLast = Math.atan((halfWidth - lastX) / (excircleRadius - lastY));
			
			 lastAngle =	(float) (180.0 / Math.PI * atanLast);
 
		
		
		float currentAngle =0f;
		
		double currentLast = Math.atan((halfWidth - currentX) / (excircleRadius - currentY));
			
		 currentAngle = (float) (180.0 / Math.PI * currentLast);

	 
		return currentAngle - lastAngle;
	}

	public void computeCurrentIndex()
	{
		int index = (int) (deltaAngle / unitAngle);
		// Clamped so the drawn window stays within the scale.
		this.index = Math.max(0, Math.min(index, totalNum - showNum));
		
	}

	public float canvasRotateAngle()
	{
		// Example: deltaAngle 20 and unitAngle 8.19 give index 2 and a rotation of 90 + angle +
		// 3.62.
		return 90 + angle + (deltaAngle - (float) index * unitAngle);
	}
	
	public void computeLastAngle() {
		// 方向与其相反
		float current_move_piont_angle_to_init_piont = -rotateDeltaAngle(downX, downY);
		// 时间间隔
		long usedTime = System.currentTimeMillis() - downTime;
		v = current_move_piont_angle_to_init_piont / usedTime * 1000;
		float temp_time = v / a;
		// Stopping distance under deceleration a, signed by v: v 360 gives 90 degrees over 0.5 s,
		// so flingTime is 500.
		flingAngle = v * Math.abs(v) / (2 * a);
		mTempAngle = deltaAngle;
		deltaAngle = mTempAngle + flingAngle;

		// For v > 0, a start past maxAngle or an end crossing it finishes at maxAngle, and
		// otherwise an end below 0 finishes at 0; for v <= 0 the same rules apply with the roles
		// of 0 and maxAngle swapped.
		if (v > 0) {

			// 当前刻度超过maxAngle
			if (mTempAngle > maxAngle) {
				flingAngle = -(mTempAngle - maxAngle);
			} else if (mTempAngle < maxAngle && deltaAngle > maxAngle) {// 当前刻度小于maxAngle,自动滚动后大于maxAngle

				flingAngle = maxAngle - mTempAngle;

			} else if (deltaAngle < 0) {

				flingAngle = -mTempAngle;
			}
		} else {
			// 当前刻度小于最小刻度
			if (mTempAngle < 0) {
				flingAngle = -mTempAngle;
			}

			else if (mTempAngle > 0 && deltaAngle < 0) {

				flingAngle = -mTempAngle;
			} else if (deltaAngle > maxAngle) {

				flingAngle = maxAngle - mTempAngle;
			}

		}

		flingTime = (long) Math.abs(temp_time * 1000);
	}

	public void computUpdate(float mFraction) {
		// Every branch gives start + flingAngle - mFraction: an mFraction equal to flingAngle
		// holds the start, and 0 reaches the end. computeLastAngle must run first.
		deltaAngle = mTempAngle;
		if (v > 0) {
			if (mTempAngle > maxAngle) {
				deltaAngle = deltaAngle +(flingAngle - mFraction );
			} else if (mTempAngle < maxAngle && deltaAngle > maxAngle) {// 当前刻度小于maxAngle,自动滚动后大于maxAngle
				deltaAngle = deltaAngle +(flingAngle - mFraction);
			} else {

				deltaAngle = deltaAngle + (flingAngle - mFraction);
			}
		} else {
			// 当前刻度小于最小刻度
			if (mTempAngle < 0) {
				deltaAngle = deltaAngle + (flingAngle - mFraction);
			}

			else if (mTempAngle > 0 && deltaAngle < 0) {
				deltaAngle = deltaAngle + (flingAngle - mFraction);
			} else {
				deltaAngle = deltaAngle + (flingAngle - mFraction);
			}
		}

	}

}

/*
 * Holds one ring slice's name, count, share of the whole (a 0..1 fraction as PieView uses it) and
 * animation progress, together with its three paints. setColor keeps the colour field, arc paint
 * and leader-line paint in step, while the text paint stays grey.
 */
package com.lanravo.preg.weight.pie;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * 饼图属性
 */
public class PieBean {
	/**
	 * 数据名称
	 */
	public String name;
	/**
	 * 数据数量
	 */
	public int num;
	/**
	 * 数据比例
	 */
	public float percent;
	/**
	 * 颜色
	 */
	public int color;
	/**
	 * 动画执行进度百分比
	 */
	public float animPercent;
	/**
	 * 饼图画笔
	 */
	public Paint paint = new Paint();
	/**
	 * 文字画笔
	 */
	public Paint textPaint;
	/**
	 * 线画笔
	 */
	public Paint linePaint;
	public PieBean() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// PieView's animation update replaces this width with its own ring thickness.
		paint.setStrokeWidth(30f);
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(1f);
		textPaint.setColor(Color.rgb(154, 154, 154));
		
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(1f);
		//pathValue:数组指定沿着路径重复的间隔和绘制之间的间隔，数组必须是偶数个。 
		//phase:表示哪一个分段应该被绘制（偶数一次，奇数一次），可以为0
		PathEffect effects = new DashPathEffect(new float[]{4,4}, 0);  
		// Leader lines alternate 4 px drawn and 4 px gap.
		linePaint.setPathEffect(effects);
	}
	
	/**
	 * PieView calls this to restore a slice's arc colour after onDraw made it transparent.
	 */
	public void setColor(int color){
		this.color = color;
		paint.setColor(color);
		linePaint.setColor(color);
	}
}

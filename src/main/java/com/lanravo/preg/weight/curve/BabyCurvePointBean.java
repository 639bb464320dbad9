package com.lanravo.preg.weight.curve;

public class BabyCurvePointBean {
	public  int time=0;
	public  float weight=0;
	/**已经计算好相对坐标的横坐标*/
	public  float x=0;
	/**点 - 区间上下限  的纵坐标*/
	public  float y=0;
	/**点 - 所占区间总和的百分比*/
	public  float percent=0;
	/** 0: 未选中  1：选中*/
	public int tag = 0;
	
	/**
	 * @param maxWeight 区间总和 - 最大值
	 * @param minWeight 区间总和 - 最小值
	 * @param maxCoordinate 区间 - 可用高度（不包括padding）
	 * @param paddingTop padding高度
	 */
	public void compute(int maxWeight,int minWeight, float maxCoordinate, float paddingTop) {
		// Weight is float, so this divides as float; e.g. weight 3, min 1, max 5 gives 0.5.
		percent = (weight - minWeight)/(maxWeight-minWeight);
		y = maxCoordinate*(1-percent) + paddingTop;
	}
	
}

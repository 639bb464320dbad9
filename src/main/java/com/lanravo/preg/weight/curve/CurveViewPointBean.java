package com.lanravo.preg.weight.curve;

/**
 * 单个数据点.
 */
public class CurveViewPointBean {
    public String date = "0";
    public String dateIndex = "0";
    public long time = 0;
    public String weight = "-10000";
    public int tag = 0;//-1:标记为取得数据前面的点，0:可点击的点
    public float x = 0;//x坐标
    public float y = 0;//y坐标
    public float percent = 0;


    /**
     * 计算坐标.
     *
     * @param maxWeight     y的最大值
     * @param minWeight     y的最小值
     * @param maxCoordinate 绘制高度
     * @param paddingTop    上边距
     */
    public void compute(int maxWeight, int minWeight, float maxCoordinate, float paddingTop) {
        // A higher weight gives a smaller y. Example: min 40, max 80, weight 60, maxCoordinate
        // 200, paddingTop 10 give percent 0.5 and y 110.
        float cur = Float.valueOf(weight);
        percent = (cur - minWeight) / (maxWeight - minWeight);
        y = (1 - percent) * maxCoordinate + paddingTop;
    }
}
